/*
 * Dagger module that binds RestAdapter to RestApiAdapter.getInstance(), provided once per
 * component through @Singleton.
 */
package com.cb.target.domain;

import com.cb.target.adapter.common.RestApiAdapter;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module
public class DomainModule {
    @Provides
    @Singleton
    public RestAdapter provideRestAdapter() {
        return RestApiAdapter.getInstance();
    }
}
