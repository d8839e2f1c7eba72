/*
 * Supplies reusable Observable.Transformer steps that API calls chain with compose: switching
 * threads, turning every error into a NetError, and rejecting a null reply. Each step only sees
 * errors raised upstream of it, so the order of compose calls matters.
 */
package com.privevik.plastic.android.http;

import com.google.gson.JsonParseException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared stream steps of the API calls.
 */
public final class RxTransformers {

    private RxTransformers() {
    }

    /**
     * Returns null until RetrofitHelper.init has run.
     */
    public static HttpConfig getHttpConfig() {
        return RetrofitHelper.config;
    }

    /** Requests on the io thread, replies on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return o -> o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same transformer as applySchedulers under a shorter name.
     */
    public static <T> Observable.Transformer<T, T> ioMain() {
        return applySchedulers();
    }

    /** Passes the replies on; a failure reaches the subscriber as a {@link NetError}. */
    public static <T> Observable.Transformer<T, T> handleResult() {
        return o -> o.onErrorResumeNext(e -> Observable.error(NetError.of(e)));
    }

    /** As {@link #handleResult()}, and an empty reply is a failure too. */
    public static <T> Observable.Transformer<T, T> checkResponse() {
        // RxJava 1 lets null pass through onNext, so a missing body has to be caught here. The
        // NetError thrown in map becomes onError, and handleResult then passes it on unchanged
        // with type 0.
        return o -> o.map(r -> {
            if (r == null) {
                throw new NetError(new JsonParseException("empty reply"), 0);
            }
            return r;
        }).compose(handleResult());
    }
}
