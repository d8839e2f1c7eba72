/*
 * Shared constants: three permission prompt texts, integer codes for user actions, and integer
 * codes for list adapters.
 */
package com.privevik.plastic.android.bean;

public class Constant {

    // 权限提示文案
    public static final String MSG_CALL_PHONE = "小二提示：请授权APP拨打电话权限，用于直接拨打对方电话";
    public static final String MSG_CAMERA = "小二提示：请授权APP相机权限，用于拍摄照片和视频，发布到平台；请授权APP存储权限，用于缓存使用过程的文件和图片";
    public static final String MSG_STORAGE = "小二提示：请授权APP存储读写权限，用于读取相册图片视频，和缓存APP使用过程的文件和图片；若被拒绝的话，可能会造成APP部分功能缺失";

    // 操作
    public static final Integer
            CALL = 0, CHECK_QUOTATION = 1, QUOTE = 2, EDIT = 3, SHELF_OFF = 4, SHELF_ON = 5, WIN_BID = 6, CANCEL = 7,
            MARK = 8, AUDIT_OK = 9, AUDIT_FAIL = 10, USER = 11, READ = 12, DELETE = 13, VIEW_PICTURE = 14, INVITE = 15,
            HAGGLE = 16, UPDATE = 17, REVOKE = 18, REPLY = 19, THUMB = 20, DONE = 21, RENEW = 22, BEAT = 23, CHAT = 24;

    // 列表
    public static final Integer
            ADAPTER_KEYWORD = 101, ADAPTER_SEARCH_BEAN = 102;

}
