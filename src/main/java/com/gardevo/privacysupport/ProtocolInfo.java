/*
 * Pairs a protocol type key with its display name. The type selects content in
 * ProtocolResult.obtain, and the name, wrapped in 《》, is searched for in the dialog text to place
 * links.
 */
package com.gardevo.privacysupport;

public class ProtocolInfo {
  public static final String TYPE_FIRST = "first";

  public static final String TYPE_USER = "user";
  public static final String TYPE_POLICY = "policy";
  public static final String TYPE_THIRD = "third";

  private String type;
  private String name;

  public ProtocolInfo(String type, String name) {
    this.type = type;
    this.name = name;
  }

  /**
   * TYPE_FIRST names the dialog itself and is not among the first-screen list's entries; the other
   * three factories fill that list.
   */
  public static ProtocolInfo obtainFirst() {
    return new ProtocolInfo(ProtocolInfo.TYPE_FIRST, "协议弹窗首页");
  }

  public static ProtocolInfo obtainPolicy() {
    return new ProtocolInfo(ProtocolInfo.TYPE_POLICY, "隐私政策");
  }

  public static ProtocolInfo obtainThirdSDK() {
    return new ProtocolInfo(ProtocolInfo.TYPE_THIRD, "第三方信息共享清单");
  }

  public static ProtocolInfo obtainUser() {
    return new ProtocolInfo(ProtocolInfo.TYPE_USER, "用户服务协议");
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }
}
