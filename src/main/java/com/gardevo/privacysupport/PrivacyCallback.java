/*
 * Supplies the protocol texts and receives the user's agree or refuse choice.
 */
package com.gardevo.privacysupport;

public interface PrivacyCallback {
  // Dialog交互回调
  void onAgree();
  void onRefuse();
  ProtocolBean getProtocolBean();
}
