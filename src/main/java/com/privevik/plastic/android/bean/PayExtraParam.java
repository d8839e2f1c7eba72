/*
 * Plain serializable holder for five payment parameters: a description, an amount, an order type,
 * a pay channel and an order id. Each is stored exactly as set, with no checks.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class PayExtraParam implements Serializable {
    private String description;

    /**
     * Boxed Long, so an amount that was never set reads back as null rather than zero, and
     * unboxing it would throw.
     */
    private Long money;

    private Integer orderType;

    /**
     * Integer code; this class defines no values or range for it.
     */
    private Integer payChannel;

    private Long theOrderId;

    public String getDescription() {
        return description;
    }

    public Long getMoney() {
        return money;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public Long getTheOrderId() {
        return theOrderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public void setTheOrderId(Long theOrderId) {
        this.theOrderId = theOrderId;
    }

}
