/*
 * Serializable quotation record tied to an enquiry and an enquiry snapshot. It holds price,
 * quantity, shipping, tax and validity data along with audit fields. Every field is a boxed type
 * that is set and read with no checks, so an unset field reads as null. toString lists nineteen of
 * the twenty-one fields, and QuotationRequest and QuotationResponse extend this class.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Quotation implements Serializable {
    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 说明
     */
    private String description;

    /**
     * 关联的询盘id
     */
    private Long enquiryId;

    /**
     * 快照id
     */
    private Long enquirySnapshotId;

    /**
     * 主键
     */
    private Long id;

    /**
     * 报价图片列表
     */
    private String photos;

    /**
     * 数量
     */
    private Long quantity;

    /**
     * 货物存放地
     */
    private String shipFrom;

    /**
     * 预计发货时间
     */
    private Long shipTime;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 总金额
     */
    private Long totalAmount;

    /**
     * 单位id
     */
    private Long unitId;

    /**
     * 单价
     */
    private Long unitPrice;

    /**
     * 更新时间
     */
    private Long updateTime;

    /**
     * 来源
     */
    private String userFrom;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 用户IP地址
     */
    private String userIp;

    /**
     * 有效期
     */
    private Long validTime;

    /**
     * 中标标识
     */
    private Integer winBid;

    /**
     * 包含运费
     */
    private Integer withShipCost;

    /**
     * 包含税费
     */
    private Integer withTax;

    /**
     * Times are plain Long numbers; this class applies no unit, zone or ordering between
     * createTime, updateTime, shipTime and validTime.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public Long getEnquiryId() {
        return enquiryId;
    }

    public Long getEnquirySnapshotId() {
        return enquirySnapshotId;
    }

    public Long getId() {
        return id;
    }

    /**
     * The photos arrive as one String, not as a list; this class neither splits nor parses it.
     */
    public String getPhotos() {
        return photos;
    }

    /**
     * Quantity is a boxed Long, so a quantity that was never set is null rather than zero.
     */
    public Long getQuantity() {
        return quantity;
    }

    public String getShipFrom() {
        return shipFrom;
    }

    public Long getShipTime() {
        return shipTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returned as stored; nothing in this class derives it from unitPrice and quantity, so each of
     * the three is kept exactly as set.
     */
    public Long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Only the numeric id is held here; QuotationResponse adds the Unit object itself.
     */
    public Long getUnitId() {
        return unitId;
    }

    public Long getUnitPrice() {
        return unitPrice;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public Long getValidTime() {
        return validTime;
    }

    /**
     * Integer flag; this class defines no constants for its values, and the same holds for
     * withShipCost and withTax.
     */
    public Integer getWinBid() {
        return winBid;
    }

    public Integer getWithShipCost() {
        return withShipCost;
    }

    public Integer getWithTax() {
        return withTax;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setEnquirySnapshotId(Long enquirySnapshotId) {
        this.enquirySnapshotId = enquirySnapshotId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Any string is kept as given, including null or an empty string.
     */
    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setShipFrom(String shipFrom) {
        this.shipFrom = shipFrom;
    }

    public void setShipTime(Long shipTime) {
        this.shipTime = shipTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setUnitPrice(Long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Stored untrimmed, unlike ReviewLog.setIp, which trims.
     */
    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    /**
     * Accepted without comparing it to createTime or shipTime.
     */
    public void setValidTime(Long validTime) {
        this.validTime = validTime;
    }

    public void setWinBid(Integer winBid) {
        this.winBid = winBid;
    }

    public void setWithShipCost(Integer withShipCost) {
        this.withShipCost = withShipCost;
    }

    public void setWithTax(Integer withTax) {
        this.withTax = withTax;
    }

    /**
     * Builds a one-line summary that leaves out description and unitId. String fields are wrapped
     * in single quotes, so a null shipFrom prints as shipFrom='null'.
     */
    @Override
    public String toString() {
        return "Quotation{" +
                "id=" + id +
                ", enquiryId=" + enquiryId +
                ", enquirySnapshotId=" + enquirySnapshotId +
                ", userId=" + userId +
                ", unitPrice=" + unitPrice +
                ", quantity=" + quantity +
                ", totalAmount=" + totalAmount +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status=" + status +
                ", withTax=" + withTax +
                ", withShipCost=" + withShipCost +
                ", validTime=" + validTime +
                ", shipTime=" + shipTime +
                ", shipFrom='" + shipFrom + '\'' +
                ", winBid=" + winBid +
                ", photos='" + photos + '\'' +
                ", userIp='" + userIp + '\'' +
                ", userFrom='" + userFrom + '\'' +
                '}';
    }
}
