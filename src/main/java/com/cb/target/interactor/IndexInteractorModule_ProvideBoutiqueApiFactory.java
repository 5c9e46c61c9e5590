/*
 * Supplies IndexApi: each get takes a RestAdapter from its provider and passes it to the module's
 * provideBoutiqueApi. A scoped RestAdapter provider means every proxy is built on the same
 * adapter.
 */
package com.cb.target.interactor;

import com.cb.target.api.IndexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Wraps the module's provideBoutiqueApi: every get() creates a new IndexApi proxy.
 */
public final class IndexInteractorModule_ProvideBoutiqueApiFactory implements Factory<IndexApi> {
  private final IndexInteractorModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public IndexInteractorModule_ProvideBoutiqueApiFactory(IndexInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    // Active only with assertions enabled; otherwise a null argument surfaces as a
    // NullPointerException at the first get.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public IndexApi get() {
    IndexApi provided = module.provideBoutiqueApi(restAdapterProvider.get());
    // A null module result fails here, before any caller can receive it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IndexApi> create(IndexInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    return new IndexInteractorModule_ProvideBoutiqueApiFactory(module, restAdapterProvider);
  }
}
