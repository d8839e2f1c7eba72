/*
 * Extends the simple haggle response with the StockResponse the offer refers to. The stock field
 * starts null until it is set.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 议价回应
 */
public class HaggleResponse extends HaggleSimpleResponse implements Serializable {

    private StockResponse stock;

    public StockResponse getStock() {
        return stock;
    }

    public void setStock(StockResponse stock) {
        this.stock = stock;
    }

}
