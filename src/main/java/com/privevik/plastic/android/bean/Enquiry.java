/*
 * Holds one enquiry record: title, description, specs, category and unit ids, quantity, target
 * price, a tax code, the parts of a location, a ship-to city, photo and video strings, several
 * times, status, top, and the posting user's id, source and IP. EnquiryRequest and EnquiryResponse
 * both extend this class, so every field here is present in both. Most String setters trim
 * surrounding whitespace and keep null as null. setShipToCity and setVideos store their argument
 * as given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Enquiry implements Serializable {

    /**
     * beginTime and overTime are independent Longs. Nothing here checks their order or unit.
     */
    private Long beginTime;

    private Long categoryId;

    private Long createTime;

    private String desc;

    private Long id;

    private String locAddress;

    private String locCity;

    private String locDistrict;

    /**
     * Latitude and longitude are Strings rather than numbers, so their setters only trim. For
     * example, " 31.2 " becomes "31.2", with no parsing or range check.
     */
    private String locLatitude;

    private String locLongitude;

    private String locProvince;

    private Long overTime;

    /**
     * photos and videos are each a single String, and nothing here splits them into items.
     */
    private String photos;

    /**
     * quantity and targetPrice are whole Long values. The unit is referenced through unitId, and
     * no price scaling is defined here.
     */
    private Long quantity;

    private Long shipTime;

    private String shipToCity;

    private String specs;

    private Integer status;

    private Long targetPrice;

    /**
     * This is an Integer code, not a boolean, so it can be null or any number.
     */
    private Integer taxInclude;

    private String title;

    /**
     * top is an Integer code, and this class defines none of its values.
     */
    private Integer top;

    private Long unitId;

    private Long updateTime;

    private String userFrom;

    private Long userId;

    private String userIp;

    private String videos;

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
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

    public String getLocLatitude() {
        return locLatitude;
    }

    public String getLocLongitude() {
        return locLongitude;
    }

    public String getLocProvince() {
        return locProvince;
    }

    public Long getOverTime() {
        return overTime;
    }

    public String getPhotos() {
        return photos;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Long getShipTime() {
        return shipTime;
    }

    public String getShipToCity() {
        return shipToCity;
    }

    public String getSpecs() {
        return specs;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTargetPrice() {
        return targetPrice;
    }

    public Integer getTaxInclude() {
        return taxInclude;
    }

    public String getTitle() {
        return title;
    }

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

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Null is kept as null, so the call never throws. An all-blank input such as "   " becomes the
     * empty string, not null.
     */
    public void setDesc(String desc) {
        this.desc = desc == null ? null : desc.trim();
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

    public void setOverTime(Long overTime) {
        this.overTime = overTime;
    }

    public void setPhotos(String photos) {
        this.photos = photos == null ? null : photos.trim();
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setShipTime(Long shipTime) {
        this.shipTime = shipTime;
    }

    /**
     * Unlike the location setters, this setter does not trim, so leading or trailing spaces are
     * kept.
     */
    public void setShipToCity(String shipToCity) {
        this.shipToCity = shipToCity;
    }

    public void setSpecs(String specs) {
        this.specs = specs == null ? null : specs.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTargetPrice(Long targetPrice) {
        this.targetPrice = targetPrice;
    }

    public void setTaxInclude(Integer taxInclude) {
        this.taxInclude = taxInclude;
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
        // Stored untrimmed, unlike setPhotos, so the two media strings can differ in surrounding
        // whitespace.
        this.videos = videos;
    }
}
