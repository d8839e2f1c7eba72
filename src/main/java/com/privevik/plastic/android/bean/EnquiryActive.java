/*
 * Groups three lists of enquiry event log responses, one each for calls, checks and quotes, behind
 * plain accessors. Each list is null until it is set, so a caller that iterates one needs a null
 * check first.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class EnquiryActive implements Serializable {

    /**
     * All three lists share one element type, so an entry's kind is known only by the list that
     * holds it.
     */
    private List<EnquiryEventLogResponse> callEnquiryList;
    private List<EnquiryEventLogResponse> checkEnquiryList;
    private List<EnquiryEventLogResponse> quoteEnquiryList;

    public List<EnquiryEventLogResponse> getCallEnquiryList() {
        return callEnquiryList;
    }

    public List<EnquiryEventLogResponse> getCheckEnquiryList() {
        return checkEnquiryList;
    }

    public List<EnquiryEventLogResponse> getQuoteEnquiryList() {
        return quoteEnquiryList;
    }

    public void setCallEnquiryList(List<EnquiryEventLogResponse> callEnquiryList) {
        this.callEnquiryList = callEnquiryList;
    }

    public void setCheckEnquiryList(List<EnquiryEventLogResponse> checkEnquiryList) {
        this.checkEnquiryList = checkEnquiryList;
    }

    public void setQuoteEnquiryList(List<EnquiryEventLogResponse> quoteEnquiryList) {
        this.quoteEnquiryList = quoteEnquiryList;
    }
}
