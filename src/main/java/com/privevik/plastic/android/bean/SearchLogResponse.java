/*
 * SearchLog extended with a Keyword object, which stays null until setKeyword is called.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class SearchLogResponse extends SearchLog implements Serializable {
    private Keyword keyword;

    public Keyword getKeyword() {
        return keyword;
    }

    public void setKeyword(Keyword keyword) {
        this.keyword = keyword;
    }
}
