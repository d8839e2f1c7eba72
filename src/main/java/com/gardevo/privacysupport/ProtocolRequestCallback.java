/*
 * Receives a built ProtocolResult for the type it names, or a failure code and message.
 */
package com.gardevo.privacysupport;

public interface ProtocolRequestCallback {
  // 协议结果回调
  void onCallbackProtocolResult(ProtocolResult result);

  // 协议类型
  String getProtocolType();

  // 失败回调
  void onFail(int code, String msg);
}
