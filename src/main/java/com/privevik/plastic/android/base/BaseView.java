/*
 * Screen callbacks for loading state, messages, request start, errors and success.
 */
package com.privevik.plastic.android.base;

/**
 * 基类视图接口，
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onRequestStarted();

    void onError(String message);

    void onSuccess();
}
