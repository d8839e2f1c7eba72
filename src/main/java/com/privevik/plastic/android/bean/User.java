/*
 * Holds a user profile: identity and contact, company, display fields, membership and
 * certification levels, ranking, admin link, push setting, times and status. Unlike the String
 * setters of Stock, SmsLog and Unit, none of these setters trim, so a mobile of " 138 " is kept
 * with its spaces. Every field is boxed or a String, so unset values read as null. The class holds
 * no logic beyond getters and setters and validates nothing.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class User implements Serializable{
    /** 用户ID */
    private Long id;

    /** 手机号码 */
    private String mobile;

    /** 公司ID */
    private Long companyId;

    /** 昵称 */
    private String nickName;

    /** 头像 */
    private String avatar;

    /** 生日 */
    private Long birthday;

    /** 性别 */
    private Integer gender;

    /** 地区 */
    private String city;

    /** 个性签名 */
    private String slogan;

    /** 职业 */
    private String career;

    /** 职位信息 */
    private String title;

    /** 会员 */
    private Integer memberLevel;

    /** 金牌 */
    private Integer premier;

    /** 认证等级 */
    private Integer certLevel;

    /** 排序 */
    private Integer rank;

    /** 归属管理员ID */
    private Long adminId;

    /** 消息推送状态 */
    private Integer pushStatus;

    /** 创建时间 */
    private Long createTime;

    /** 更新时间 */
    private Long updateTime;

    /** 状态 */
    private Integer status;

    /**
     * Returns null both when no admin is assigned and when the field was never set, and the two
     * cases look the same.
     */
    public Long getAdminId() {
        return adminId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Birthday is a Long, not a Date, and is returned as stored with no conversion.
     */
    public Long getBirthday() {
        return birthday;
    }

    public String getCareer() {
        return career;
    }

    public Integer getCertLevel() {
        return certLevel;
    }

    public String getCity() {
        return city;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Gender is an Integer code whose values the class gives no meaning to; null means unset.
     */
    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    /**
     * memberLevel, premier and certLevel are separate Integers with no check between them, so any
     * combination can be stored.
     */
    public Integer getMemberLevel() {
        return memberLevel;
    }

    /**
     * Returned exactly as set; since setMobile does not trim, compare after calling trim() if the
     * source may pad the value.
     */
    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getPremier() {
        return premier;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    /**
     * As a boxed Integer, sort comparisons must handle null, for example with
     * Comparator.nullsLast, or unboxing throws.
     */
    public Integer getRank() {
        return rank;
    }

    public String getSlogan() {
        return slogan;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCertLevel(Integer certLevel) {
        this.certLevel = certLevel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPremier(Integer premier) {
        this.premier = premier;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
