/*
 * Dagger factory that serves CommonInteractor by calling the module's provideCommonInteractor with
 * a CommonApi fetched from the provider. This happens on every get call, so each call yields
 * whatever the module returns, which here is a fresh CommonInteractorImpl. The module and provider
 * are fixed at construction.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonInteractorModule_ProvideCommonInteractorFactory implements Factory<CommonInteractor> {
  private final CommonInteractorModule module;
  private final Provider<CommonApi> commonApiProvider;

  public CommonInteractorModule_ProvideCommonInteractorFactory(CommonInteractorModule module, Provider<CommonApi> commonApiProvider) {
    assert module != null;
    this.module = module;
    assert commonApiProvider != null;
    this.commonApiProvider = commonApiProvider;
  }

  @Override
  public CommonInteractor get() {
    CommonInteractor result = module.provideCommonInteractor(commonApiProvider.get());
    // A @Provides method not marked @Nullable may not return null, so a null result is turned into
    // a NullPointerException here and never reaches the consumer.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CommonInteractor> create(CommonInteractorModule module, Provider<CommonApi> commonApiProvider) {
    return new CommonInteractorModule_ProvideCommonInteractorFactory(module, commonApiProvider);
  }
}
