/*
 * Holds one favorite link between a user and a stock. The client sets userId and status to change
 * a favorite, while id, stockId and updateTime are read from replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class StockFavorite implements Serializable {

    private Long id;
    private Long userId;
    private Long stockId;
    private Integer status;
    private Long updateTime;

    public Long getId() {
        return id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getStockId() {
        return stockId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }
}
