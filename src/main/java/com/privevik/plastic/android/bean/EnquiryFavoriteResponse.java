/*
 * Extends a favorite record with the consumer-side enquiry it refers to, so one object carries
 * both the favorite's ids and that enquiry.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class EnquiryFavoriteResponse extends EnquiryFavorite implements Serializable {

    private ConsumerEnquiryResponse enquiry;

    public ConsumerEnquiryResponse getEnquiry() {
        return enquiry;
    }

    public void setEnquiry(ConsumerEnquiryResponse enquiry) {
        this.enquiry = enquiry;
    }
}
