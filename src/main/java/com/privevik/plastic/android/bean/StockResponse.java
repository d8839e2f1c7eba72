/*
 * Returns a listing to the client: the Stock fields plus the poster, category, unit, tag matches,
 * and activity counters for haggles, shares, reviews, favorites, checks and calls. Counters are
 * boxed Integer, so a missing one reads as null rather than zero and must be checked before
 * arithmetic or unboxing. currentPrice is a Long beside Stock's marketPrice and salePrice, and the
 * class derives none of them from the others.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class StockResponse extends Stock implements Serializable {

    private UserResponse poster;

    private Category category;

    /**
     * Holds a Unit, whose provideText gives its Chinese name for display.
     */
    private Unit unit;

    private List<TagMatchResponse> tagMatchList;

    // 询价数
    private Integer haggleCount;

    // 分享数
    private Integer shareCount;

    // 留言数
    private Integer reviewCount;

    // 喜欢数
    private Integer favorCount;

    // 浏览数
    private Integer checkCount;

    // 拨打数
    private Integer callCount;

    // 当前价格
    private Long currentPrice;

    // 询价结算单位
    private String haggleUnitName;

    /**
     * Returns null, not 0, for a listing whose count was never set, so use for example count ==
     * null ? 0 : count when summing.
     */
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

    public Integer getHaggleCount() {
        return haggleCount;
    }

    public String getHaggleUnitName() {
        return haggleUnitName;
    }

    public UserResponse getPoster() {
        return poster;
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

    public void setHaggleCount(Integer haggleCount) {
        this.haggleCount = haggleCount;
    }

    /**
     * Stored untrimmed as a String, independent of the unit field, so the two can name different
     * units.
     */
    public void setHaggleUnitName(String haggleUnitName) {
        this.haggleUnitName = haggleUnitName;
    }

    public void setPoster(UserResponse poster) {
        this.poster = poster;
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
