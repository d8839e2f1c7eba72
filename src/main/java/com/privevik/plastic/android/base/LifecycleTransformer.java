/*
 * Compose step that cuts a stream off when the end observable emits.
 */
package com.privevik.plastic.android.base;

import rx.Observable;

/**
 * Ends a stream when its screen is destroyed.
 */
public class LifecycleTransformer<T> implements Observable.Transformer<T, T> {
    private final Observable<?> end;

    public LifecycleTransformer(Observable<?> end) {
        this.end = end;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        // takeUntil completes the result and unsubscribes from source at the first item of end.
        return source.takeUntil(end);
    }
}
