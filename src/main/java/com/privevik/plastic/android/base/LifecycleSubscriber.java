/*
 * Lifecycle contract: onStart, addSubscription to hold an Rx subscription, and onDestroy.
 */
package com.privevik.plastic.android.base;

import rx.Subscription;

public interface LifecycleSubscriber {

    void onStart();

    void addSubscription(Subscription subscription);

    void onDestroy();
}
