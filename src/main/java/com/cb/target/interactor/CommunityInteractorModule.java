/*
 * Wires the community layer: provideCommunityApi turns the injected RestAdapter into a
 * CommunityApi proxy, and provideCommunityInteractor wraps that proxy in CommunityInteractorImpl.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommunityApi;

import dagger.Provides;

import retrofit.RestAdapter;

@dagger.Module
public class CommunityInteractorModule {
    @Provides
    public CommunityInteractor provideCommunityInteractor(CommunityApi communityApi) {
        return new CommunityInteractorImpl(communityApi);
    }

    @Provides
    public CommunityApi provideCommunityApi(RestAdapter restAdapter) {
        return restAdapter.create(CommunityApi.class);
    }
}
