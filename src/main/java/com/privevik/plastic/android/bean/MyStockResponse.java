/*
 * Extends StockResponse with a list of HaggleSimpleResponse entries for that stock. The list
 * starts null, so callers may see null or an empty list.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 现货回应（包括议价列表）
 */
public class MyStockResponse extends StockResponse implements Serializable {

    //我的议价列表
    private List<HaggleSimpleResponse> haggleList;

    public List<HaggleSimpleResponse> getHaggleList() {
        return haggleList;
    }

    public void setHaggleList(List<HaggleSimpleResponse> haggleList) {
        this.haggleList = haggleList;
    }

}
