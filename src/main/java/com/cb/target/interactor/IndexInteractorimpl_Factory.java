/*
 * Builds a new IndexInteractorimpl on every get(), wrapping the IndexApi that the Provider returns
 * at that moment.
 */
package com.cb.target.interactor;

import com.cb.target.api.IndexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexInteractorimpl_Factory implements Factory<IndexInteractorimpl> {
  private final Provider<IndexApi> getIndexApiProvider;
  
  public IndexInteractorimpl_Factory(Provider<IndexApi> getIndexApiProvider) {  
    // The null check only runs with JVM assertions enabled.
    assert getIndexApiProvider != null;
    this.getIndexApiProvider = getIndexApiProvider;
  }

  @Override
  public IndexInteractorimpl get() {  
    return new IndexInteractorimpl(getIndexApiProvider.get());
  }

  public static Factory<IndexInteractorimpl> create(Provider<IndexApi> getIndexApiProvider) {  
    return new IndexInteractorimpl_Factory(getIndexApiProvider);
  }
}
