/*
 * Supplies CommunityApi by fetching a RestAdapter from its provider and handing it to the module's
 * provideCommunityApi, once per get. When the RestAdapter provider is scoped, all these proxies
 * share one adapter.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommunityApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Wraps the module's provideCommunityApi: every get() creates a new CommunityApi proxy.
 */
public final class CommunityInteractorModule_ProvideCommunityApiFactory implements Factory<CommunityApi> {
  private final CommunityInteractorModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public CommunityInteractorModule_ProvideCommunityApiFactory(CommunityInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    // Checked only when assertions are on; without them, a null module or provider is noticed
    // first inside get as a NullPointerException.
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public CommunityApi get() {
    CommunityApi provided = module.provideCommunityApi(restAdapterProvider.get());
    // Rejects a null from the module at once, so the failure points at the module rather than at
    // later use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommunityApi> create(CommunityInteractorModule module, Provider<RestAdapter> restAdapterProvider) {
    return new CommunityInteractorModule_ProvideCommunityApiFactory(module, restAdapterProvider);
  }
}
