/*
 * Rank record with a name, a score, a badge count and a badge type, keyed by id. Unlike most of
 * the other beans in this package, it is not declared Serializable.
 */
package com.privevik.plastic.android.bean;

public class RankMatch {
    /**
     * 角标数量
     */
    private Integer badgeQty;

    /**
     * 角标类型
     */
    private Integer badgeType;

    /**
     * 主键
     */
    private Long id;

    /**
     * 等级名
     */
    private String rankName;

    /**
     * 等级分值
     */
    private Integer rankScore;

    /**
     * Badge and score values are boxed Integers, so an unset value reads as null; nothing here
     * ties badgeQty to rankScore.
     */
    public Integer getBadgeQty() {
        return badgeQty;
    }

    public Integer getBadgeType() {
        return badgeType;
    }

    public Long getId() {
        return id;
    }

    public String getRankName() {
        return rankName;
    }

    public Integer getRankScore() {
        return rankScore;
    }

    public void setBadgeQty(Integer badgeQty) {
        this.badgeQty = badgeQty;
    }

    public void setBadgeType(Integer badgeType) {
        this.badgeType = badgeType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankScore(Integer rankScore) {
        this.rankScore = rankScore;
    }
}
