/*
 * Extends an enquiry with fields for display. These are counts of calls, checks, favorites,
 * quotes, reviews and shares, a current price and a lowest quote price, a quote unit name, and the
 * poster. It also carries the resolved category, unit and tag matches. Every count is a boxed
 * Integer that is null when absent, and no value here is computed from another.
 * ConsumerEnquiryResponse builds on this class with per-consumer flags.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class EnquiryResponse extends Enquiry implements Serializable {

    private Integer callCount; //call times
    /**
     * category and unit hold resolved objects, while Enquiry keeps only categoryId and unitId.
     * Nothing here keeps each pair in agreement.
     */
    private Category category;
    private Integer checkCount; //check times
    /**
     * currentPrice and minQuotePrice are Longs, like the inherited targetPrice, and none of them
     * is computed from the others here.
     */
    private Long currentPrice;
    private Integer favorCount; //favor times
    private Long minQuotePrice;
    /**
     * poster is a UserResponse held apart from the inherited userId. Nothing here checks that they
     * refer to the same user.
     */
    private UserResponse poster;
    private Integer quoteCount; //quote times
    /**
     * quoteUnitName is a plain String beside the Unit object, and it is not derived from unit
     * here.
     */
    private String quoteUnitName;
    private Integer reviewCount;
    private Integer shareCount;
    /**
     * This list is null until it is set, so a caller that iterates it needs a null check first.
     */
    private List<TagMatchResponse> tagMatchList;
    private Unit unit;

    public Integer getCallCount() {
        return callCount;
    }

    public Category getCategory() {
        return category;
    }

    public Integer getCheckCount() {
        return checkCount;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Integer getFavorCount() {
        return favorCount;
    }

    public Long getMinQuotePrice() {
        return minQuotePrice;
    }

    public UserResponse getPoster() {
        return poster;
    }

    public Integer getQuoteCount() {
        return quoteCount;
    }

    public String getQuoteUnitName() {
        return quoteUnitName;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public List<TagMatchResponse> getTagMatchList() {
        return tagMatchList;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setCallCount(Integer callCount) {
        this.callCount = callCount;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCheckCount(Integer checkCount) {
        this.checkCount = checkCount;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setFavorCount(Integer favorCount) {
        this.favorCount = favorCount;
    }

    public void setMinQuotePrice(Long minQuotePrice) {
        this.minQuotePrice = minQuotePrice;
    }

    public void setPoster(UserResponse poster) {
        this.poster = poster;
    }

    public void setQuoteCount(Integer quoteCount) {
        this.quoteCount = quoteCount;
    }

    public void setQuoteUnitName(String quoteUnitName) {
        this.quoteUnitName = quoteUnitName;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public void setTagMatchList(List<TagMatchResponse> tagMatchList) {
        this.tagMatchList = tagMatchList;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}
