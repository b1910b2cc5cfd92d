/*
 * Lets callers of xUtils requests override only the steps they need, since this class gives empty
 * versions of all four callbacks.
 */
package com.privetro.pockitidol.utils;

import org.xutils.common.Callback;

/**
 * xUtils回调, each step does nothing unless overridden
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
