/*
 * Adds identifiers, two token strings, account, company and member objects and a property list to
 * the inherited user data. It is Serializable, so an instance can be written whole with Java
 * serialization.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class UserResponse extends User implements Serializable {
    private String uid;
    private String token;
    /**
     * Serializing an instance also writes these object fields, so a non-null value whose class is
     * not serializable makes serialization fail with NotSerializableException.
     */
    private UserAccount userAccount;
    private UserWx userWx;
    private List<UserPropertyResponse> properties;

    /**
     * 商家信息
     */
    private Company company;
    /**
     * 企业会员信息
     */
    private Member member;
    /**
     * 后台访问用 Token
     */
    private String adminToken;


    public String getAdminToken() {
        return adminToken;
    }

    public Company getCompany() {
        return company;
    }

    public Member getMember() {
        return member;
    }

    public List<UserPropertyResponse> getProperties() {
        return properties;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Stores the caller's list itself, not a copy, and getProperties returns that same list, so
     * later changes on either side show through.
     */
    public void setProperties(List<UserPropertyResponse> properties) {
        this.properties = properties;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }
}
