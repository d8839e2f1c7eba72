/*
 * Carries the extra data of a push notification as ten String fields, including relationId and
 * userType, which stay text here. The setters store values unchanged. toString lists eight of the
 * fields.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Implements Serializable; every field is a String, so it serializes without further types.
 */
public class NotifyExtras implements Serializable {
    /**
     * A code string; no parsing or mapping is done in this class.
     */
    private String notifyCode;
    /**
     * imgUrl and img are separate fields; nothing copies one into the other.
     */
    private String imgUrl;
    private String img;
    private String name;
    /**
     * Held as text here, whereas Message keeps relationId as a Long, so matching the two needs a
     * conversion.
     */
    private String relationId;
    private String content;
    private String sound;
    /**
     * The user type is also text, not a number.
     */
    private String userType;
    private String title;
    /**
     * Separate from title; setting either one leaves the other unchanged.
     */
    private String notificationTitle;

    public String getContent() {
        return this.content;
    }

    public String getImg() {
        return this.img;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotifyCode() {
        return this.notifyCode;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public String getSound() {
        return this.sound;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotifyCode(String notifyCode) {
        this.notifyCode = notifyCode;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Prints notifyCode through userType in quotes. title and notificationTitle are not
        // included, so a logged instance does not show them.
        return "NotifyExtras{notifyCode='" + this.notifyCode + '\'' + ", imgUrl='" + this.imgUrl + '\'' + ", img='" + this.img + '\'' + ", name='" + this.name + '\'' + ", relationId='" + this.relationId + '\'' + ", content='" + this.content + '\'' + ", sound='" + this.sound + '\'' + ", userType='" + this.userType + '\'' + '}';
    }
}
