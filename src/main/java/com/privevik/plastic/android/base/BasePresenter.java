/*
 * Base presenter that holds a model, a view and, when given a context, an RxErrorHandler whose
 * response errors come back to this object. Subscriptions added during its life are collected in
 * one composite and all cancelled in onDestroy. onDestroy also drops the model and view, so late
 * error callbacks skip the view. Every constructor calls onStart, which creates the Gson instance.
 */
package com.privevik.plastic.android.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.utils.UiUtils;

import com.dalmenex.utils.MainHandler;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * presenter 层的基类，
 */

public class BasePresenter<M, V extends BaseView> implements LifecycleSubscriber, ResponseErrorListener {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected CompositeSubscription compositeSubscription;
    protected M model;
    protected V view;
    protected Context context;
    protected RxErrorHandler errorHandler;
    protected Gson gson;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
        onStart();
    }

    public BasePresenter() {
        this.onStart();
    }

    protected boolean isRetryEnabled() {
        return false;
    }


    protected void handleError(Throwable ex) {
    }

    /**
     * Only these two view types can bind; any other view throws IllegalArgumentException.
     */
    public static <T> LifecycleTransformer<T> bindLifecycle(BaseView view) {
        if (view instanceof BaseActivity2) {
            return ((BaseActivity2) view).bindToLifecycle();
        } else if (view instanceof BaseFragment2) {
            return ((BaseFragment2) view).bindToLifecycle();
        } else {
            throw new IllegalArgumentException("view isn't activity or fragment");
        }
    }


    @Override
    public void handleResponseError(Context context, Exception ex) {
        Log.d("BasePresenter", "handleResponseError");
        // The error is shown 100 ms later via MainHandler instead of inside this callback.
        MainHandler.getInstance().postDelayed(100, () -> showError(ex));
    }

    private void showError(Exception ex) {
        // view is null after onDestroy, so a late error only shows the toast.
        if (view != null) {
            view.hideLoading();
        }
        UiUtils.makeText(ex.getMessage());
    }

    @Override
    public void addSubscription(Subscription subscription) {
        // An active subscription is kept until unsubscribeAll, and null or finished ones are
        // ignored.
        if (!(subscription == null || subscription.isUnsubscribed())) {
            addSubscription2(subscription);
        }
    }

    protected void addSubscription2(Subscription s) {
        // The composite is made on first use, so a presenter that never subscribes never allocates
        // one.
        if (this.compositeSubscription == null) {
            this.compositeSubscription = new CompositeSubscription();
        }
        this.compositeSubscription.add(s);
    }

    protected void unsubscribeAll() {
        if (this.compositeSubscription != null) {
            // Under RxJava 1 a composite stays unsubscribed afterwards, so any subscription added
            // later is cancelled at once.
            this.compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        unsubscribeAll();// 解除订阅
        model = null;
        view = null;
    }

    @Override
    public void onStart() {
        gson = new Gson();
    }


    public BasePresenter(M model, V view, Context context) {
        this.context = context;
        this.model = model;
        this.view = view;
        // Only this constructor sets context and errorHandler, registering this presenter as the
        // listener so failures reach handleResponseError; the other two constructors leave both
        // null.
        this.errorHandler = RxErrorHandler
                .builder().with(context)
                .responseErrorListener(this)
                .build();
        this.onStart();
    }


}
