/*
 * Extends a chat message with paging fields and a list of toStatus values. One request object can
 * then name the two users, ask for one page of their messages and filter that page by status.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class ChatRequest extends Chat implements Serializable {

    private Integer page;
    private Integer size;
    private List<Integer> chatToStatusList;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setChatToStatusList(List<Integer> chatToStatusList) {
        this.chatToStatusList = chatToStatusList;
    }
}
