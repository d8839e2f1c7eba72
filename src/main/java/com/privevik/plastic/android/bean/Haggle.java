/*
 * Holds one bargaining offer against a stock item: unit price, quantity, total, status, bid
 * result, validity, and the user, IP and device it came from. HaggleRequest and
 * HaggleSimpleResponse build on these fields. Three String setters trim their input, and all other
 * setters store values as given.
 */
package com.privevik.plastic.android.bean;

/**
 * 议价
 */
public class Haggle {

    private Long id;

    private Long stockId;

    /**
     * Unit price, quantity and total are stored separately. If unitPrice is 5 and quantity is 3, a
     * totalAmount set to 20 stays 20, because nothing recomputes it.
     */
    private Long unitPrice;

    private Long quantity;

    private Long totalAmount;

    //议价说明
    private String description;

    //0发起，1同意（完成），2拒绝，3主动取消
    private Integer status;

    /**
     * 是否中标 0 未中标 1 中标
     */
    private Integer winBid;

    /**
     * The unit is referenced only by id here; HaggleSimpleResponse carries the Unit object beside
     * it.
     */
    private Long unitId;

    /**
     * The user who owns this offer, referenced by id only.
     */
    private Long userId;

    /**
     * Creation and update times are independent Long values with no ordering check.
     */
    private Long createTime;

    private Long updateTime;

    //报价有效时间，单位毫秒数，最小时长单位根据客户端而定
    private Long validTime;

    /**
     * Stored trimmed by setUserIp; no format check is applied.
     */
    private String userIp;

    //设备
    private String userFrom;

    public Long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getStockId() {
        return stockId;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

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

    public Integer getWinBid() {
        return winBid;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        // Trims before storing. For example, "  ok " becomes "ok", null stays null, and a string
        // of only spaces becomes an empty string rather than null.
        this.description = description == null ? null : description.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    /**
     * Any Integer is accepted, so a code outside the states listed on the field can be stored.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public void setTotalAmount(Long totalAmount) {
        // Stored as given, with no check against unitPrice times quantity.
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
        // Trims like setDescription; null is kept as null.
        this.userFrom = userFrom == null ? null : userFrom.trim();
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserIp(String userIp) {
        // Trims like setDescription; null is kept as null.
        this.userIp = userIp == null ? null : userIp.trim();
    }

    public void setValidTime(Long validTime) {
        // Stored unchanged; no unit conversion or minimum is applied here.
        this.validTime = validTime;
    }

    public void setWinBid(Integer winBid) {
        this.winBid = winBid;
    }

}
