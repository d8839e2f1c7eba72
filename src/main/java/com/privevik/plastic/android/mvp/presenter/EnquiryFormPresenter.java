/*
 * Drives the enquiry form: it loads an existing enquiry and the categories, tags and deposit
 * options the form offers, and it submits new or changed enquiries. Each method except
 * loadDepositConfigs builds a bean, turns it into a UTF-8 JSON body with Gson, calls the
 * EnquiryService model, applies the RxTransformers, and hands the unwrapped BaseObject to one view
 * callback. The two writes use zero retries and the four reads retry up to twice. Each onNext
 * treats retCode 0 as success and otherwise shows a message unless the code's text contains 401.
 * The methods keep no state of their own, so they can be called in any order.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.EnquiryFormContract;
import app.remote.api.EnquiryService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EnquiryFormPresenter extends BasePresenter<EnquiryFormContract.EnquiryFormApi, EnquiryFormContract.EnquiryFormView> {

    public EnquiryFormPresenter(Context context, EnquiryFormContract.EnquiryFormView view) {
        super(new EnquiryService(), view, context);
    }

    public void submitEnquiryRequest(EnquiryRequest enquiryRequest) {
        // OkHttp encodes the JSON string with the charset named in the media type, here UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiryRequest));
        // With zero retries, RetryWithDelay passes the first failure straight on to the
        // errorHandler, so a failed submission is not sent a second time.
        model.submitEnquiry(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> enquiryResponseBaseObject) {
                        // A successful submit is reported through showEnquiryLoaded with the
                        // returned EnquiryResponse. A success with null data falls to the else
                        // branch, where "0" does not contain 401, so the message is shown.
                        if(enquiryResponseBaseObject.getRetCode() == 0 && enquiryResponseBaseObject.getData() != null) {
                            view.showEnquiryLoaded(enquiryResponseBaseObject.getData());
                        } else {
                            // The code is tested as text. Any retCode whose digits contain 401,
                            // such as 401 or 4013, is skipped without a message, and every other
                            // failure shows the server text.
                            if(!String.valueOf(enquiryResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(enquiryResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void modifyEnquiryRequest(EnquiryRequest enquiryRequest) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiryRequest));
        // The update uses the submit flow and its zero-retry rule, and success goes to
        // showEnquirySubmitted.
        model.updateEnquiry(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> enquiryResponseBaseObject) {
                        if(enquiryResponseBaseObject.getRetCode() == 0 && enquiryResponseBaseObject.getData() != null) {
                            view.showEnquirySubmitted(enquiryResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(enquiryResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(enquiryResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadEnquiry(Long id) {
        // Only the id is set; Gson's defaults leave the other null fields out of the JSON.
        Enquiry enquiry = new Enquiry();
        enquiry.setId(id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        model.loadEnquiryDetail(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> listBaseObject) {
                        // The loaded detail is passed to showEnquiryUpdated.
                        if(listBaseObject.getRetCode() == 0 && listBaseObject.getData() != null) {
                            view.showEnquiryUpdated(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadCategories() {
        Category category = new Category();
        // The filter asks for categories with status StatusEnum.可用 and lord type LordTypeEnum.求购,
        // each sent as its getValue() code.
        category.setStatus(StatusEnum.可用.getValue());
        category.setLordType(LordTypeEnum.求购.getValue());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(category));
        model.loadCategories(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Category>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Category>> listBaseObject) {
                        // Only retCode is checked, so a success with null data passes null to
                        // showCategories. Failures here go to showEnquiryError rather than
                        // showMessage.
                        if(listBaseObject.getRetCode() == 0) {
                            view.showCategories(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showEnquiryError(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadTags(Long categoryId) {
        Category category = new Category();
        // Tags are looked up by the parent category's id, sent as a Category whose only field is
        // the id.
        category.setId(categoryId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(category));
        model.loadTags(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Tag>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Tag>> listBaseObject) {
                        // As with categories, a success with null data reaches showTags as null.
                        if(listBaseObject.getRetCode() == 0) {
                            view.showTags(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadDepositConfigs() {
        // No request body is built; the deposit options are fetched without parameters.
        model.loadDepositConfigs().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<DepositConfig>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<DepositConfig>> listBaseObject) {
                        if(listBaseObject.getRetCode() == 0 && listBaseObject.getData() != null) {
                            view.showDepositConfigs(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
