/*
 * Holds a user's activity tallies as the server reports them, each a nullable Integer read through
 * its getter. Only the two favorite counters can be changed on the client, through their setters.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class UserCounter implements Serializable {

    private Integer enquiryCounter;
    private Integer stockCounter;
    private Integer quotationCounter;
    private Integer haggleCounter;
    private Integer shareCounter;
    /**
     * A counter left out of the reply stays null, and unboxing it into an int throws a
     * NullPointerException. Check for null before doing arithmetic, such as adding one after a new
     * favorite.
     */
    private Integer favoriteEnquiryCounter;
    private Integer favoriteStockCounter;
    private Integer callCounter;
    private Integer reviewCounter;
    /**
     * The unread counters have no setters, so they can only change when a new UserCounter is
     * loaded.
     */
    private Integer unreadMessageCounter;
    private Integer unreadReplyCounter;

    public Integer getEnquiryCounter() {
        return enquiryCounter;
    }

    public Integer getStockCounter() {
        return stockCounter;
    }

    public Integer getQuotationCounter() {
        return quotationCounter;
    }

    public Integer getHaggleCounter() {
        return haggleCounter;
    }

    public Integer getShareCounter() {
        return shareCounter;
    }

    public Integer getFavoriteEnquiryCounter() {
        return favoriteEnquiryCounter;
    }

    public void setFavoriteEnquiryCounter(Integer favoriteEnquiryCounter) {
        this.favoriteEnquiryCounter = favoriteEnquiryCounter;
    }

    public Integer getFavoriteStockCounter() {
        return favoriteStockCounter;
    }

    public void setFavoriteStockCounter(Integer favoriteStockCounter) {
        this.favoriteStockCounter = favoriteStockCounter;
    }

    public Integer getCallCounter() {
        return callCounter;
    }

    public Integer getReviewCounter() {
        return reviewCounter;
    }

    public Integer getUnreadMessageCounter() {
        return unreadMessageCounter;
    }

    public Integer getUnreadReplyCounter() {
        return unreadReplyCounter;
    }
}
