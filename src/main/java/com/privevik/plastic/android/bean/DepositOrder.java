/*
 * Records one deposit order: amount, bank account id, owning user id, an inOut code, status, and
 * creation and update times. Every field is boxed, starts as null, and is stored by its setter
 * with no checks. DepositOrderRequest extends this class, so a request carries all of these fields
 * next to its paging fields.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class DepositOrder implements Serializable {
    private Long amount;

    /**
     * Only the account's id is held here. DepositOrderRequest adds the full BankAccount object
     * next to it.
     */
    private Long bankAccountId;

    private Long createTime;

    private Long id;

    /**
     * inOut is a bare Integer code, and this class defines none of its values.
     */
    private Integer inOut;

    private Integer status;

    private Long updateTime;

    private Long userId;

    public Long getAmount() {
        return amount;
    }

    public Long getBankAccountId() {
        return bankAccountId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getInOut() {
        return inOut;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBankAccountId(Long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInOut(Integer inOut) {
        this.inOut = inOut;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
