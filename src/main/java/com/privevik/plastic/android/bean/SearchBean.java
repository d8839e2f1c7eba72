/*
 * Serializable search entry holding a word, a user id and a creation time, each stored and
 * returned as given with no trimming or checks.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private Long createTime;

    private Long userId;

    private String word;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getWord() {
        return word;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
