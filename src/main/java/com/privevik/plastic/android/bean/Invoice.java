/*
 * Holds one invoice tied to an order. orderId and orderType name that order, type selects the kind
 * of invoice, and title, taxCode, itemName and email are the form values the user can edit and
 * read back. id and status come only from replies, since they have getters but no setters.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Invoice implements Serializable {

    private Long id;
    /**
     * orderId and orderType have setters and no getters, so they are filled in before the invoice
     * is sent and never read back on the client.
     */
    private Long orderId;
    private Integer orderType;
    private Integer type;
    private String title;
    private String taxCode;
    private String itemName;
    private String email;
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getStatus() {
        return status;
    }
}
