/*
 * Holds one enquiry's details as boxed values: title, photos, description, brand, specs, unit,
 * quantity, tax flag and two timestamps. Every field starts null. No setter checks or changes its
 * input, so each getter can return null. The class is Serializable, and every field type (Long,
 * Integer, String) is serializable too, so a whole instance can be written out as one object.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 询价单快照
 */
public class EnquirySnapshot implements Serializable {

    /**
     * Identifier of this record, kept apart from enquiryId below; nothing here links or checks the
     * two values.
     */
    private Long id;

    private Long enquiryId;

    private String title;

    /**
     * All photos are held in one String; this class never splits or parses it.
     */
    private String photos;

    private String desc;

    private Long brandId;

    private String specs;

    private Long unitId;

    private Long quantity;

    /**
     * The tax flag is an Integer rather than a boolean, and no value range is enforced.
     */
    private Integer taxInclude;

    /**
     * Both timestamps are raw Long values; this class applies no unit or time zone.
     */
    private Long createTime;

    private Long shipTime;

    public Long getBrandId() {
        return brandId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public Long getEnquiryId() {
        return enquiryId;
    }

    public Long getId() {
        return id;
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

    public String getSpecs() {
        return specs;
    }

    public Integer getTaxInclude() {
        return taxInclude;
    }

    public String getTitle() {
        return title;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setShipTime(Long shipTime) {
        this.shipTime = shipTime;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setTaxInclude(Integer taxInclude) {
        this.taxInclude = taxInclude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        // Joins every field into one line, with String fields in single quotes and numbers bare. A
        // null prints as the text null, so a null title gives title='null'.
        return "EnquirySnapshot{" +
                "id=" + id +
                ", enquiryId=" + enquiryId +
                ", title='" + title + '\'' +
                ", photos='" + photos + '\'' +
                ", desc='" + desc + '\'' +
                ", brandId=" + brandId +
                ", specs='" + specs + '\'' +
                ", unitId=" + unitId +
                ", quantity=" + quantity +
                ", taxInclude=" + taxInclude +
                ", createTime=" + createTime +
                ", shipTime=" + shipTime +
                '}';
    }
}
