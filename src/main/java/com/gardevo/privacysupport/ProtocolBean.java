/*
 * Holds the three HTML protocol texts supplied by the caller. Tip feeds the dialog body, and
 * privacy and user feed their protocol pages. It is Serializable, so it can go into a Bundle.
 */
package com.gardevo.privacysupport;

import java.io.Serializable;

public class ProtocolBean implements Serializable {
  private String privacy; // 隐私政策
  private String tip; // 弹窗协议
  private String user; // 用户服务协议

  public ProtocolBean() {
  }

  public String getPrivacy() {
    return privacy;
  }

  public String getTip() {
    return tip;
  }

  public String getUser() {
    return user;
  }

  public void setPrivacy(String privacy) {
    this.privacy = privacy;
  }

  public void setTip(String tip) {
    this.tip = tip;
  }

  public void setUser(String user) {
    this.user = user;
  }
}
