/*
 * Adds to an enquiry response the consumer User and four flags for call, check, favorite and
 * quote, each with a plain getter and setter and no logic. Through EnquiryResponse it also carries
 * every Enquiry field.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ConsumerEnquiryResponse extends EnquiryResponse implements Serializable {

    private User consumer;

    /**
     * These flags are primitive booleans, so they read false until set and can never be null,
     * unlike the boxed fields they inherit.
     */
    private boolean withCall;
    private boolean withCheck;
    private boolean withFavorite;
    private boolean withQuote;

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

    public boolean isWithQuote() {
        return withQuote;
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

    public void setWithQuote(boolean withQuote) {
        this.withQuote = withQuote;
    }
}
