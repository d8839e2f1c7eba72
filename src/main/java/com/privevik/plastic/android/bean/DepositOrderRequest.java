/*
 * Extends a deposit order with a BankAccount, a start and end time, paging, a list of statuses and
 * a voucher URL. All of these are plain accessors with no logic.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class DepositOrderRequest extends DepositOrder implements Serializable {

    private BankAccount bankAccount;
    private Long endTime;

    /**
     * A new request asks for page 1 with 10 items per page. With 1-based paging, page 3 would then
     * cover items 21 to 30.
     */
    private Integer page = 1;
    private Integer size = 10;
    private Long startTime;
    /**
     * Holds several status codes, next to the single status inherited from DepositOrder.
     */
    private List<Integer> statusList;
    private String voucherUrl;

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public Long getEndTime() {
        return endTime;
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

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Passing null replaces the default of 1 and leaves no page value. The default is not
     * restored.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }
}
