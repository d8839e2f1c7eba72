/*
 * Adds paging and a date range to StockFavorite for list queries. page and size start at 1 and 10,
 * so a request built without calling the setters carries page 1 and size 10. Setting either one to
 * null clears that default.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.Date;

public class StockFavoriteRequest extends StockFavorite implements Serializable {

    private Date startTime;

    private Date endTime;

    private Integer page = 1;

    private Integer size = 10;

    public Date getEndTime() {
        return endTime;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
