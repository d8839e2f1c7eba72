/*
 * Review extended with a thumb counter, a has-review flag and the reviewing user.
 * ReviewOneStageResponse and ReviewResponseTree build on it to add pages of child reviews.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ReviewResponse extends Review implements Serializable {
    /**
     * 点赞数
     */
    private Integer counterThumb;

    /**
     * Plain reference, null until setReviewer is called.
     */
    private UserResponse reviewer;

    /**
     * 存在评论
     */
    private Integer withReview;

    public Integer getCounterThumb() {
        return counterThumb;
    }

    public UserResponse getReviewer() {
        return reviewer;
    }

    public Integer getWithReview() {
        return withReview;
    }

    public void setCounterThumb(Integer counterThumb) {
        this.counterThumb = counterThumb;
    }

    public void setReviewer(UserResponse reviewer) {
        this.reviewer = reviewer;
    }

    public void setWithReview(Integer withReview) {
        this.withReview = withReview;
    }

}
