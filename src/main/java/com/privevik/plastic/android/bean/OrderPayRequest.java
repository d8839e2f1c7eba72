/*
 * Turns the payment fields into a query. It adds paging (default page 1, size 10), an order
 * clause, a time range, and lists of order types, order ids and statuses. It also adds an amount
 * and a user id string that are used when creating a payment. Every added setter stores its value
 * as given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付
 */
public class OrderPayRequest extends OrderPay implements Serializable {

    /**
     * 页码
     */
    private Integer page = 1;

    /**
     * 每页记录数
     */
    private Integer size = 10;

    /**
     * 排序语句
     */
    private String orderClause;

    /**
     * 创建或更新时间开始点
     */
    private Long startTime;

    /**
     * 创建或更新时间结束点
     */
    private Long endTime;

    /**
     * List of order types to match, held apart from the single inherited orderType.
     */
    private List<Integer> orderTypeList;

    /**
     * List of order ids, beside the single inherited orderId; nothing here decides which one
     * applies.
     */
    private List<Long> orderIdList;

    /**
     * List of statuses, beside the inherited single status.
     */
    private List<Integer> statusList;

    //充值金额
    private Long amount;

    //微信用户标志
    private String openId;

    public Long getAmount() {
        return amount;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOrderClause() {
        return orderClause;
    }

    public List<Long> getOrderIdList() {
        return orderIdList;
    }

    public List<Integer> getOrderTypeList() {
        return orderTypeList;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public Long getStartTime() {
        return startTime;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    /**
     * The amount is stored as given; no sign or range check is done.
     */
    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored untrimmed, unlike the inherited setSerialNo.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Raw order text, with no validation in this class.
     */
    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    /**
     * Keeps the caller's list reference, so later edits to it show through the getter.
     */
    public void setOrderIdList(List<Long> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public void setOrderTypeList(List<Integer> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    /**
     * Replaces the default page of 1, and accepts null.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Replaces the default size of 10.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Keeps the caller's list reference, as the other list setters do.
     */
    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

}
