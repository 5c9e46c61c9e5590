/*
 * Supplies CommunityInteractorImpl instances: each get() asks the Provider for a CommunityApi and
 * builds a new interactor around it, without caching.
 */
package com.cb.target.interactor;

import com.cb.target.api.CommunityApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityInteractorImpl_Factory implements Factory<CommunityInteractorImpl> {
  private final Provider<CommunityApi> getCommunityApiProvider;
  
  public CommunityInteractorImpl_Factory(Provider<CommunityApi> getCommunityApiProvider) {  
    // The assert is evaluated only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails on the first get().
    assert getCommunityApiProvider != null;
    this.getCommunityApiProvider = getCommunityApiProvider;
  }

  @Override
  public CommunityInteractorImpl get() {  
    return new CommunityInteractorImpl(getCommunityApiProvider.get());
  }

  public static Factory<CommunityInteractorImpl> create(Provider<CommunityApi> getCommunityApiProvider) {  
    return new CommunityInteractorImpl_Factory(getCommunityApiProvider);
  }
}
