/*
 * Holds one deposit configuration: amount, description, promotion text, sort key and status. The
 * description and sort setters trim surrounding whitespace and pass null through. promoteInfo is
 * stored untrimmed.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class DepositConfig implements Serializable {
    private Long amount;

    private String description;

    private Long id;

    private String promoteInfo;

    /**
     * The sort key is a String, so if it is compared as a String, "10" orders before "9".
     */
    private String sort;

    private Integer status;

    public Long getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public String getPromoteInfo() {
        return promoteInfo;
    }

    public String getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        // For example, "  basic  " is stored as "basic", and null stays null instead of throwing.
        this.description = description == null ? null : description.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPromoteInfo(String promoteInfo) {
        this.promoteInfo = promoteInfo;
    }

    public void setSort(String sort) {
        this.sort = sort == null ? null : sort.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
