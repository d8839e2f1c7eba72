/*
 * Carries one listing's fields: owner, category, unit, quantity, two prices, text, media strings,
 * posting location, times, status and top flag. Every field is a boxed type or a String, so an
 * unset field reads as null, and unboxing it to a primitive throws NullPointerException. Most
 * String setters trim their argument and pass null through, but setVideos stores its value as
 * given. The class is the base of StockRequest and StockResponse, which add query and display
 * fields.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Listing record. Like its subclasses it is Serializable, so its fields are kept when a
 * subclass is serialized.
 */
public class Stock implements Serializable {
    /** 商品ID */
    private Long id;
    
    /** 用户ID */
    private Long userId;
    
    /** 用户来源 */
    private String userFrom;
    
    /** 用户IP */
    private String userIp;
    
    /** 类目ID */
    private Long categoryId;
    
    /** 货物所在城市 */
    private String goodsCity;
    
    /** 商品单位 */
    private Long unitId;
    
    /** 数量 */
    private Long quantity;
    
    /** 市场价 */
    private Long marketPrice;
    
    /** 销售价 */
    private Long salePrice;
    
    /** 标题 */
    private String title;
    
    /** 商品描述 */
    private String desc;
    
    /** 图片 */
    private String photos;
    
    /** 视频 */
    private String videos;
    
    /** 发布地址纬度 */
    private String locLatitude;
    
    /** 发布地址经度 */
    private String locLongitude;
    
    /** 发布地省份 */
    private String locProvince;
    
    /** 发布地城市 */
    private String locCity;
    
    /** 发布地区县 */
    private String locDistrict;
    
    /** 发布详细地址 */
    private String locAddress;
    
    /** 更新时间 */
    private Long updateTime;
    
    /** 创建时间 */
    private Long createTime;

    /** 过期时间 */
    private Long overTime;

    /** 状态 */
    private Integer status;

    /** 置顶 */
    private Integer top;

    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * The three time fields are plain Long values copied in and out with no conversion, so their
     * unit is whatever the caller stored.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getGoodsCity() {
        return goodsCity;
    }

    public Long getId() {
        return id;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public String getLocCity() {
        return locCity;
    }

    public String getLocDistrict() {
        return locDistrict;
    }

    /**
     * Coordinates are kept as trimmed strings rather than numbers, so callers parse them, for
     * example with Double.parseDouble, and must handle null and unparsable text.
     */
    public String getLocLatitude() {
        return locLatitude;
    }

    public String getLocLongitude() {
        return locLongitude;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public Long getMarketPrice() {
        return marketPrice;
    }

    public Long getOverTime() {
        return overTime;
    }

    public String getPhotos() {
        return photos;
    }

    /**
     * setQuantity has no bounds check, so zero or negative values are stored as given.
     */
    public Long getQuantity() {
        return quantity;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * As a boxed Integer this should be compared with equals, since == on two Integer objects
     * outside the cached range -128..127 tests identity.
     */
    public Integer getTop() {
        return top;
    }

    public Long getUnitId() {
        return unitId;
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

    public String getVideos() {
        return videos;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        // The trim on each String setter turns " PP pellets " into "PP pellets", and a value of
        // only spaces becomes the empty string, not null.
        this.desc = desc == null ? null : desc.trim();
    }

    public void setGoodsCity(String goodsCity) {
        this.goodsCity = goodsCity == null ? null : goodsCity.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress == null ? null : locAddress.trim();
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity == null ? null : locCity.trim();
    }

    public void setLocDistrict(String locDistrict) {
        this.locDistrict = locDistrict == null ? null : locDistrict.trim();
    }

    public void setLocLatitude(String locLatitude) {
        this.locLatitude = locLatitude == null ? null : locLatitude.trim();
    }

    public void setLocLongitude(String locLongitude) {
        this.locLongitude = locLongitude == null ? null : locLongitude.trim();
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince == null ? null : locProvince.trim();
    }

    public void setMarketPrice(Long marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOverTime(Long overTime) {
        this.overTime = overTime;
    }

    /**
     * Photos are one String, not a list; trim only removes whitespace at the ends, so any
     * separators inside the value are left as they are.
     */
    public void setPhotos(String photos) {
        this.photos = photos == null ? null : photos.trim();
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setSalePrice(Long salePrice) {
        this.salePrice = salePrice;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title == null ? null : title.trim();
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom == null ? null : userFrom.trim();
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp == null ? null : userIp.trim();
    }

    public void setVideos(String videos) {
        // Unlike setPhotos, this stores the argument untrimmed, so " a " reads back as " a ".
        this.videos = videos;
    }

}
