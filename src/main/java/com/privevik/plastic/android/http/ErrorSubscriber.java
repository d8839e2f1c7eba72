package com.privevik.plastic.android.http;

import rx.Subscriber;

/**
 * 只类型化了错误回调、重写了 {@link #onError} 的 {@link Subscriber}。
 * 网络层公共错误（JSON解析异常、未知主机）交给此处处理，业务层只处理 {@link #onNetError}。
 * 业务层可通过重写 {@link #useGlobalErrorHandler()} 关闭全局处理功能。
 */
public abstract class ErrorSubscriber<T extends ApiResult> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        // A null throwable is dropped silently, with no callback at all.
        if (e == null) {
            return;
        }
        NetError error = NetError.of(e);

        // Global handling runs only when enabled, a config exists and its handler returns true;
        // otherwise the error still reaches onNetError, so the business layer always gets a
        // callback.
        if (useGlobalErrorHandler()
                && RxTransformers.getHttpConfig() != null
                && RxTransformers.getHttpConfig().handleGlobalError(error)) {
            return;
        }
        onNetError(error);
    }

    /**
     * 网络层错误回调
     * @param error 错误信息
     */
    protected abstract void onNetError(NetError error);

    @Override
    public void onCompleted() {

    }

    /**
     * 是否使用全局错误处理
     * @return 为 true 时先交给全局错误处理器处理本次错误
     */
    protected boolean useGlobalErrorHandler() {
        return true;
    }
}
