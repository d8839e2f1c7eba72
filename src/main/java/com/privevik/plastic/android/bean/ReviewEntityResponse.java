/*
 * Review extended with a thumb counter, a has-review flag and the linked enquiry, stock and other
 * user. It extends Review directly rather than ReviewResponse, so it declares its own counterThumb
 * and withReview and has no reviewer field.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ReviewEntityResponse extends Review implements Serializable {
    /**
     * 点赞数
     */
    private Integer counterThumb;

    private Enquiry enquiry;

    /**
     * This UserResponse is stored under the name otherUser, where ReviewResponse uses the name
     * reviewer.
     */
    private UserResponse otherUser;

    private Stock stock;

    /**
     * 存在评论
     */
    private Integer withReview;

    public Integer getCounterThumb() {
        return counterThumb;
    }

    public Enquiry getEnquiry() {
        return enquiry;
    }

    public UserResponse getOtherUser() {
        return otherUser;
    }

    public Stock getStock() {
        return stock;
    }

    public Integer getWithReview() {
        return withReview;
    }

    public void setCounterThumb(Integer counterThumb) {
        this.counterThumb = counterThumb;
    }

    public void setEnquiry(Enquiry enquiry) {
        this.enquiry = enquiry;
    }

    public void setOtherUser(UserResponse otherUser) {
        this.otherUser = otherUser;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setWithReview(Integer withReview) {
        this.withReview = withReview;
    }
}
