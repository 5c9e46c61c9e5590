/*
 * Supplies CommonApi: on each get it asks the RestAdapter provider for an adapter and passes it to
 * the module's provideBoutiqueApi. If that provider is scoped, every proxy is built on the same
 * adapter.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommonApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Wraps the module's provideBoutiqueApi: every get() creates a new CommonApi proxy.
 */
public final class CommonInteractorModule_ProvideBoutiqueApiFactory implements Factory<CommonApi> {
  private final CommonInteractorModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public CommonInteractorModule_ProvideBoutiqueApiFactory(CommonInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    // These asserts run only with assertions enabled; otherwise a null dependency shows up as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public CommonApi get() {
    CommonApi provided = module.provideBoutiqueApi(restAdapterProvider.get());
    // A null from the module fails right here, instead of being stored in an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommonApi> create(CommonInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    return new CommonInteractorModule_ProvideBoutiqueApiFactory(module, restAdapterProvider);
  }
}
