/*
 * Dagger factory that builds a new CommonInteractorImpl on each get call. The CommonApi is pulled
 * from its provider at that moment, not when the factory is constructed.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonInteractorImpl_Factory implements Factory<CommonInteractorImpl> {
  private final Provider<CommonApi> getCommonApiProvider;

  public CommonInteractorImpl_Factory(Provider<CommonApi> getCommonApiProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is accepted here
    // and fails later in get.
    assert getCommonApiProvider != null;
    this.getCommonApiProvider = getCommonApiProvider;
  }

  @Override
  public CommonInteractorImpl get() {
    return new CommonInteractorImpl(getCommonApiProvider.get());
  }

  public static Factory<CommonInteractorImpl> create(Provider<CommonApi> getCommonApiProvider) {
    return new CommonInteractorImpl_Factory(getCommonApiProvider);
  }
}
