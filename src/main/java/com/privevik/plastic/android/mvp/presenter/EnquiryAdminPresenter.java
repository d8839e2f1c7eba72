/*
 * Adds nothing to EnquiryPresenter4: the constructor passes the context and list view up, so every
 * request and callback comes from that parent.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.EnquiryListContract;

/**
 * Enquiry audit: loads one enquiry and approves or fails it, as {@link EnquiryPresenter4} does.
 */
public class EnquiryAdminPresenter extends EnquiryPresenter4 {

    public EnquiryAdminPresenter(Context context, EnquiryListContract.EnquiryListView view) {
        super(context, view);
    }
}
