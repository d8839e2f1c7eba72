/*
 * Quotation extended with four linked objects: the enquiry, its snapshot, the quoting user and the
 * unit. Each is a plain reference set by its setter, so any of them can be null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class QuotationResponse extends Quotation implements Serializable {
    private EnquiryResponse enquiry;

    private EnquirySnapshot enquirySnapshot;

    private UserResponse quoter;

    /**
     * Nothing here keeps this object in step with the unitId field inherited from Quotation.
     */
    private Unit unit;

    public EnquiryResponse getEnquiry() {
        return enquiry;
    }

    public EnquirySnapshot getEnquirySnapshot() {
        return enquirySnapshot;
    }

    public UserResponse getQuoter() {
        return quoter;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setEnquiry(EnquiryResponse enquiry) {
        this.enquiry = enquiry;
    }

    public void setEnquirySnapshot(EnquirySnapshot enquirySnapshot) {
        this.enquirySnapshot = enquirySnapshot;
    }

    public void setQuoter(UserResponse quoter) {
        this.quoter = quoter;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

}
