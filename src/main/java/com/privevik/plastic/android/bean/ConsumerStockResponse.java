/*
 * Adds to StockResponse a consumer User and four flags for call, check, favorite and haggle, with
 * plain accessors. ConsumerEnquiryResponse has the same shape but carries quote where this class
 * carries haggle.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ConsumerStockResponse extends StockResponse implements Serializable {

    private User consumer;

    /**
     * These are primitive booleans, so a flag that is never set reads false, never null.
     */
    private boolean withCall;
    private boolean withCheck;
    private boolean withFavorite;
    private boolean withHaggle;

    public User getConsumer() {
        return consumer;
    }

    public boolean isWithCall() {
        return withCall;
    }

    public boolean isWithCheck() {
        return withCheck;
    }

    public boolean isWithFavorite() {
        return withFavorite;
    }

    public boolean isWithHaggle() {
        return withHaggle;
    }

    public void setConsumer(User consumer) {
        this.consumer = consumer;
    }

    public void setWithCall(boolean withCall) {
        this.withCall = withCall;
    }

    public void setWithCheck(boolean withCheck) {
        this.withCheck = withCheck;
    }

    public void setWithFavorite(boolean withFavorite) {
        this.withFavorite = withFavorite;
    }

    public void setWithHaggle(boolean withHaggle) {
        this.withHaggle = withHaggle;
    }
}
