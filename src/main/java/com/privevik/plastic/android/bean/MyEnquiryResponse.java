/*
 * Extends an enquiry reply with the quotations on it. The list is whatever the reply held and
 * stays null if the reply left it out.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One of my enquiries with the quotations on it.
 */
public class MyEnquiryResponse extends EnquiryResponse implements Serializable {

    private List<QuotationResponse> quotationList;

    public List<QuotationResponse> getQuotationList() {
        return quotationList;
    }
}
