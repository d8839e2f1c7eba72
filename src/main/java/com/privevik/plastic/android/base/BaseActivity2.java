/*
 * Emits once from onDestroy on a subject, and streams composed with bindToLifecycle end on that
 * signal.
 */
package com.privevik.plastic.android.base;

import androidx.appcompat.app.AppCompatActivity;

import rx.subjects.PublishSubject;

/**
 * An activity whose streams can be bound to its lifetime.
 */
public class BaseActivity2 extends AppCompatActivity {
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>(destroyed);
    }

    @Override
    protected void onDestroy() {
        // A PublishSubject does not replay, so only streams subscribed before this point receive
        // the signal.
        destroyed.onNext(null);
        super.onDestroy();
    }
}
