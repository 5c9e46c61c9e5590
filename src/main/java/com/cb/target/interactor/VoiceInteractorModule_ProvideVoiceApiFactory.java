/*
 * Supplies VoiceApi by requesting a RestAdapter from its provider and giving it to the module's
 * provideVoiceApi on every get. Proxies share one adapter whenever that provider is scoped.
 */
package com.cb.target.interactor;

import com.cb.target.api.VoiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Wraps the module's provideVoiceApi: every get() creates a new VoiceApi proxy.
 */
public final class VoiceInteractorModule_ProvideVoiceApiFactory implements Factory<VoiceApi> {
  private final VoiceInteractorModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public VoiceInteractorModule_ProvideVoiceApiFactory(VoiceInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    // These checks only fire with assertions enabled; otherwise a null is caught first as a
    // NullPointerException during get.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public VoiceApi get() {
    VoiceApi provided = module.provideVoiceApi(restAdapterProvider.get());
    // Turns a null module result into an immediate NullPointerException rather than passing it on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VoiceApi> create(VoiceInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    return new VoiceInteractorModule_ProvideVoiceApiFactory(module, restAdapterProvider);
  }
}
