/*
 * Payment-order record that adds four nested records to the fields it inherits from OrderPay. Each
 * getter returns one reference and each setter replaces it, so any of the four is null until its
 * setter runs.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class OrderPayResponse extends OrderPay implements Serializable {

    /**
     * Held by reference: setBlueOrder stores the given object as it is, without copying it.
     */
    private BlueOrder blueOrder;

    private DepositOrder depositOrder;

    private Invoice invoice;

    private MembershipOrder membershipOrder;

    public BlueOrder getBlueOrder() {
        return blueOrder;
    }

    public DepositOrder getDepositOrder() {
        return depositOrder;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public MembershipOrder getMembershipOrder() {
        return membershipOrder;
    }

    public void setBlueOrder(BlueOrder blueOrder) {
        this.blueOrder = blueOrder;
    }

    public void setDepositOrder(DepositOrder depositOrder) {
        this.depositOrder = depositOrder;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public void setMembershipOrder(MembershipOrder membershipOrder) {
        this.membershipOrder = membershipOrder;
    }
}
