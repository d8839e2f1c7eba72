/*
 * Ends streams composed with bindToLifecycle when the fragment itself is destroyed.
 */
package com.privevik.plastic.android.base;

import androidx.fragment.app.Fragment;

import rx.subjects.PublishSubject;

/**
 * A fragment whose streams can be bound to its lifetime.
 */
public class BaseFragment2 extends Fragment {
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>(destroyed);
    }

    @Override
    public void onDestroy() {
        // Fires in onDestroy, not onDestroyView, so bound streams keep running while only the view
        // is torn down.
        destroyed.onNext(null);
        super.onDestroy();
    }
}
