/*
 * Callback on the view side: setDatas hands loaded data to the UI, and netError reports a Retrofit
 * failure.
 */
package com.cb.target.listener;

import retrofit.RetrofitError;

/**
 * 控制UI行为
 */
public interface ViewControlListener<T> {

    void setDatas(T t);

    void netError(RetrofitError error);

}
