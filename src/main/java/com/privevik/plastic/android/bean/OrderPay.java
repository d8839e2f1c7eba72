/*
 * Holds one payment record: an order type and order id, a serial number, a channel, a status, and
 * create and update times. Only the serial number is trimmed; the other setters store values as
 * given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 支付
 */
public class OrderPay implements Serializable {

    private Long id;

    /**
     * Order type and order id together point at the paid order; neither is checked here.
     */
    private Integer orderType;

    private Long orderId;

    /**
     * Stored trimmed by setSerialNo; no format is checked.
     */
    private String serialNo;

    /**
     * Channel and status are Integer codes with no mapping in this class.
     */
    private Integer channel;

    private Integer status;

    /**
     * The two times are independent Long values.
     */
    private Long createTime;

    private Long updateTime;

    public Integer getChannel() {
        return channel;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(Integer orderType) {
        // Any Integer is stored, including null.
        this.orderType = orderType;
    }

    public void setSerialNo(String serialNo) {
        // Trims before storing. For example, " A1 " becomes "A1", and null stays null.
        this.serialNo = serialNo == null ? null : serialNo.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
