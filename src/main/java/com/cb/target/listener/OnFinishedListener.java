/*
 * Callback for an asynchronous load: onFinished receives the result, onNetError the Retrofit
 * failure.
 */
package com.cb.target.listener;

import retrofit.RetrofitError;

public interface OnFinishedListener<T> {
    void onFinished(T datas);

    void onNetError(RetrofitError error);
}
