/*
 * Request body for sign-in through another provider, with setters and no getters. type picks the
 * provider, with 1 meaning WeChat as the class comment says, and uid, name, gender and iconurl
 * carry the user's profile from that provider.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Third-party (WeChat) sign-in; type 1 is WeChat.
 */
public class ThirdParty implements Serializable {

    private Integer type;
    private String uid;
    private String name;
    private String gender;
    private String iconurl;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
