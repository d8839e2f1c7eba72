/*
 * Groups three lists of StockEventLogResponse entries, one each for call, check and haggle events,
 * in a Serializable holder. Setters store the caller's list reference without copying, so later
 * changes to that list show through the getters. A list that was never set reads as null rather
 * than empty.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class StockActive implements Serializable{

    private List<StockEventLogResponse> callStockList;

    private List<StockEventLogResponse> checkStockList;

    private List<StockEventLogResponse> haggleStockList;

    public List<StockEventLogResponse> getCallStockList() {
        return callStockList;
    }

    public List<StockEventLogResponse> getCheckStockList() {
        return checkStockList;
    }

    public List<StockEventLogResponse> getHaggleStockList() {
        return haggleStockList;
    }

    public void setCallStockList(List<StockEventLogResponse> callStockList) {
        this.callStockList = callStockList;
    }

    public void setCheckStockList(List<StockEventLogResponse> checkStockList) {
        this.checkStockList = checkStockList;
    }

    public void setHaggleStockList(List<StockEventLogResponse> haggleStockList) {
        this.haggleStockList = haggleStockList;
    }
}
