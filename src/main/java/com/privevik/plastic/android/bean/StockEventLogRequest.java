/*
 * Adds page and size to a stock event log entry, so the same object can ask for one page of
 * matching entries.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class StockEventLogRequest extends StockEventLog implements Serializable {

    private Integer page;
    private Integer size;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
