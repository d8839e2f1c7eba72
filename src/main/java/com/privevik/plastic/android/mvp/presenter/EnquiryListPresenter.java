/*
 * Renames the consumer enquiry load for the list fragments: fetchEnquiries forwards the request
 * unchanged to loadConsumerEnquiries, so the flow and the view callbacks are identical.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.bean.EnquiryRequest;

import app.contract.ConsumerEnquiryListContract;

/**
 * The consumer enquiry list under the name the enquiry list fragments use.
 */
public class EnquiryListPresenter extends ConsumerEnquiryPresenter {

    public EnquiryListPresenter(Context context, ConsumerEnquiryListContract.ConsumerEnquiryListView view) {
        super(context, view);
    }

    public void fetchEnquiries(EnquiryRequest request) {
        loadConsumerEnquiries(request);
    }
}
