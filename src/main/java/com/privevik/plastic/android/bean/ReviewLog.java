/*
 * Log entry for one action on a review, holding the review id, action code, operator id and type,
 * IP, city and creation time. setCity and setIp are the only setters that change their input, and
 * both trim whitespace. It is not declared Serializable, although ReviewLogResponse is.
 */
package com.privevik.plastic.android.bean;

public class ReviewLog {
    /**
     * 评价行为
     */
    private Integer action;

    /**
     * 所在城市
     */
    private String city;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 主键
     */
    private Long id;

    /**
     * IP
     */
    private String ip;

    /**
     * 操作员id
     */
    private Long operatorId;

    /**
     * 操作员类型
     */
    private Integer operatorType;

    /**
     * 评价id
     */
    private Long reviewId;

    public Integer getAction() {
        return action;
    }

    public String getCity() {
        return city;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public Integer getOperatorType() {
        return operatorType;
    }

    public Long getReviewId() {
        return reviewId;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * Trimming stores " abc " as "abc", while a null city stays null.
     */
    public void setCity(String city) {
        this.city = city == null ? null : city.trim();
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Follows the same rule as setCity, so an all-blank IP becomes an empty string rather than
     * null.
     */
    public void setIp(String ip) {
        this.ip = ip == null ? null : ip.trim();
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public void setReviewId(Long reviewId) {
        this.reviewId = reviewId;
    }
}
