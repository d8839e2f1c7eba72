/*
 * Extends StockFavorite with the related ConsumerStockResponse, which stays null until setStock is
 * called.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class StockFavoriteResponse extends StockFavorite implements Serializable {

    private ConsumerStockResponse stock;

    public ConsumerStockResponse getStock() {
        return stock;
    }

    public void setStock(ConsumerStockResponse stock) {
        this.stock = stock;
    }
}
