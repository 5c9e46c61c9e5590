/*
 * Supplies one shared Retrofit RestAdapter for AppConfig.API_URL, built on OkHttp with 30-second
 * read and connect timeouts and basic request logging. Every request passes through an interceptor
 * that attaches the stored login token as a header.
 */
package com.cb.target.adapter.common;

import com.cb.target.AppConfig;
import com.cb.target.CbApplication;
import com.cb.target.utils.KJLoger;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * 框架
 */
public class RestApiAdapter {

    private static RestAdapter sharedInstance = null;

    /**
     * Builds the adapter on the first call only and returns the same object afterwards, so the
     * endpoint and timeouts are fixed once per process.
     */
    public static RestAdapter getInstance() {
        if (sharedInstance == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);

            RequestInterceptor requestInterceptor = getRequestInterceptor();
            sharedInstance = new RestAdapter.Builder()
                    .setEndpoint(AppConfig.API_URL)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setRequestInterceptor(requestInterceptor)
                    .setClient(new OkClient(okHttpClient))
                    .build();
        }
        return sharedInstance;
    }

    private static RequestInterceptor getRequestInterceptor() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override public void intercept(RequestFacade request) {
                // Reads the token again on every request, so a new or cleared login takes effect
                // without rebuilding the adapter. If the token is null or empty, no header is
                // added.
                String token = PreferenceHelper.readString(CbApplication.getInstance(), AppConfig.SYSTEM_SETTING_KEY, AppConfig.TOKEN);
                KJLoger.debug("token present==" + !StringUtils.isEmpty(token));
                if (!StringUtils.isEmpty(token)) request.addHeader(AppConfig.TOKEN, token);
            }
        };
        return requestInterceptor;
    }
}
