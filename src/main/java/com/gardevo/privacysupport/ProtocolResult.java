/*
 * Builds the displayable result for a protocol type. obtain picks a private builder by type, and
 * each builder returns a fresh ProtocolResult with a name and HTML content. The content is read
 * from the ProtocolBean set on this instance, except for the fixed third-party text. Only the
 * first-screen result carries a protocol list. The returned results do not copy the bean, so
 * callers keep their own.
 */
package com.gardevo.privacysupport;

import java.util.ArrayList;
import java.util.List;

public class ProtocolResult {
  private String name;
  private String content;
  private boolean opened;
  private List<ProtocolInfo> protocolList;

  /**
   * Must be set before obtain for the first, policy or user types, which read it; the third-party
   * builder does not.
   */
  private ProtocolBean protocolBean;

  private ProtocolResult obtainFirst() {
    ProtocolResult result = new ProtocolResult();
    result.setOpened(true);
    result.setName("协议弹窗");
    result.setContent(protocolBean.getTip());
    // List order is the order in which links are placed. Each entry's name must appear inside 《》
    // in the tip HTML to become clickable.
    result.setProtocolList(new ArrayList<ProtocolInfo>(){{
      add(ProtocolInfo.obtainUser());
      add(ProtocolInfo.obtainPolicy());
      add(ProtocolInfo.obtainThirdSDK());
    }});
    return result;
  }

  private ProtocolResult obtainPolicy() {
    ProtocolResult result = new ProtocolResult();
    result.setOpened(true);
    result.setName("隐私政策");
    result.setContent(protocolBean.getPrivacy());
    return result;
  }

  /**
   * Static because it needs no bean; its content is fixed here.
   */
  private static ProtocolResult obtainThirdSDK() {
    ProtocolResult result = new ProtocolResult();
    result.setOpened(true);
    result.setName("第三方信息共享清单");
    result.setContent("<!DOCTYPE html>\n" +
      "<html>\n" +
      "<h2 style=\"text-align: center;\">第三方信息共享清单</h2>\n" +
      "<p>\n" +
      "    请您充分阅读并理解《第三方SDK信息》巴拉巴拉。</p>\n" +
      "<p>巴拉巴拉巴拉巴拉:</p>\n" +
      "<h4>巴拉巴拉:</h4>\n" +
      "<p>巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉</p>\n" +
      "<h4>巴拉巴拉:</h4>\n" +
      "<p>巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉</p>\n" +
      "<h4>巴拉巴拉:</h4>\n" +
      "<p>巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉</p>\n" +
      "<h4>巴拉巴拉:</h4>\n" +
      "<p>巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉</p>\n" +
      "<h4>巴拉巴拉巴拉巴拉：</h4>\n" +
      "<p>巴拉巴拉巴拉巴拉巴拉巴拉</p>\n" +
      "</html>");
    return result;
  }

  private ProtocolResult obtainUser() {
    ProtocolResult result = new ProtocolResult();
    result.setOpened(true);
    result.setName("用户服务协议");
    result.setContent(protocolBean.getUser());
    return result;
  }

  public String getContent() {
    return content;
  }

  public String getName() {
    return name;
  }

  public ProtocolBean getProtocolBean() {
    return protocolBean;
  }

  public List<ProtocolInfo> getProtocolList() {
    return protocolList;
  }

  public boolean isOpened() {
    return opened;
  }

  /**
   * An unmatched type leaves result null, and null is returned. A null type throws, as a switch on
   * a String does.
   */
  public ProtocolResult obtain(String type) {
    ProtocolResult result = null;
    switch (type) {
      case ProtocolInfo.TYPE_FIRST:
        result = obtainFirst();
        break;

      case ProtocolInfo.TYPE_POLICY:
        result = obtainPolicy();
        break;

      case ProtocolInfo.TYPE_THIRD:
        result = obtainThirdSDK();
        break;

      case ProtocolInfo.TYPE_USER:
        result = obtainUser();
        break;
    }
    return result;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOpened(boolean opened) {
    this.opened = opened;
  }

  public void setProtocolBean(ProtocolBean protocolBean) {
    this.protocolBean = protocolBean;
  }

  public void setProtocolList(List<ProtocolInfo> protocolList) {
    this.protocolList = protocolList;
  }
}
