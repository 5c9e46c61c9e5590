/*
 * Dagger module that turns the RestAdapter into a VoiceApi implementation, then wraps that
 * VoiceApi in a new VoiceInteractorImpl exposed as VoiceInteractor.
 */
package com.cb.target.interactor;

import com.cb.target.api.VoiceApi;

import dagger.Provides;

import retrofit.RestAdapter;

@dagger.Module
public class VoiceInteractorModule {
    @Provides
    public VoiceInteractor provideVoiceInteractor(VoiceApi api) {
        return new VoiceInteractorImpl(api);
    }

    @Provides
    public VoiceApi provideVoiceApi(RestAdapter adapter) {
        return adapter.create(VoiceApi.class);
    }
}
