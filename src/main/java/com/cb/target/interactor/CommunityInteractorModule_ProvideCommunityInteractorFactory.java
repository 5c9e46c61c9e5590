/*
 * Exposes CommunityInteractorModule.provideCommunityInteractor as a Factory. Each get() pulls a
 * CommunityApi from the Provider, passes it to the module method and returns the resulting
 * interactor.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommunityApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityInteractorModule_ProvideCommunityInteractorFactory implements Factory<CommunityInteractor> {
  private final CommunityInteractorModule module;
  private final Provider<CommunityApi> communityApiProvider;
  
  public CommunityInteractorModule_ProvideCommunityInteractorFactory(CommunityInteractorModule module, Provider<CommunityApi> communityApiProvider) {  
    // Both asserts run only with assertions enabled, so null arguments otherwise surface later,
    // inside get().
    assert module != null;
    this.module = module;
    assert communityApiProvider != null;
    this.communityApiProvider = communityApiProvider;
  }

  @Override
  public CommunityInteractor get() {  
    CommunityInteractor result = module.provideCommunityInteractor(communityApiProvider.get());
    // The module method is not marked @Nullable, so a null result becomes a NullPointerException
    // here rather than being injected.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CommunityInteractor> create(CommunityInteractorModule module, Provider<CommunityApi> communityApiProvider) {  
    return new CommunityInteractorModule_ProvideCommunityInteractorFactory(module, communityApiProvider);
  }
}
