/*
 * Exposes IndexInteractorModule.provideBoutiqueInteractor as a Factory. Each get() takes an
 * IndexApi from its Provider and returns the interactor the module builds around it.
 */
package com.cb.target.interactor;

import com.cb.target.api.IndexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexInteractorModule_ProvideBoutiqueInteractorFactory implements Factory<IndexInteractor> {
  private final IndexInteractorModule module;
  private final Provider<IndexApi> indexApiProvider;
  
  public IndexInteractorModule_ProvideBoutiqueInteractorFactory(IndexInteractorModule module, Provider<IndexApi> indexApiProvider) {  
    // These asserts only fire with assertions enabled; otherwise a null module or provider shows
    // up as a failure in get().
    assert module != null;
    this.module = module;
    assert indexApiProvider != null;
    this.indexApiProvider = indexApiProvider;
  }

  @Override
  public IndexInteractor get() {  
    IndexInteractor result = module.provideBoutiqueInteractor(indexApiProvider.get());
    // A null from the non-@Nullable module method is rejected here with NullPointerException
    // instead of being injected.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<IndexInteractor> create(IndexInteractorModule module, Provider<IndexApi> indexApiProvider) {  
    return new IndexInteractorModule_ProvideBoutiqueInteractorFactory(module, indexApiProvider);
  }
}
