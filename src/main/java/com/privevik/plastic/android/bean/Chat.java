/*
 * Carries one chat message between two users, named by the from and to ids, with its text, a
 * status for each side and a creation time. The to field and fromStatus can be set but are never
 * read back through a getter here, while toStatus can be both set and read.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Chat message from one user to another.
 */
public class Chat implements Serializable {

    private Long id;
    private Long from;
    private Long to;
    private String content;
    private Integer fromStatus;
    private Integer toStatus;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromStatus(Integer fromStatus) {
        this.fromStatus = fromStatus;
    }

    public Integer getToStatus() {
        return toStatus;
    }

    public void setToStatus(Integer toStatus) {
        this.toStatus = toStatus;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
