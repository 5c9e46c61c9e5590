/*
 * Dagger Factory that builds an IndexPresenter on every get() call. It reads the listener and the
 * IndexInteractor from their Providers at that moment and forwards them to
 * IndexModule.provideIndexPresenter. The static create method wraps the constructor, and the null
 * asserts there only take effect when JVM assertions are enabled.
 */
package com.cb.target.modules;

import com.cb.target.interactor.IndexInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.IndexPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexModule_ProvideIndexPresenterFactory implements Factory<IndexPresenter> {
  private final IndexModule module;
  private final Provider<ViewControlListener> viewControlListenerProvider;
  private final Provider<IndexInteractor> indexInteractorProvider;

  public IndexModule_ProvideIndexPresenterFactory(
      IndexModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<IndexInteractor> indexInteractorProvider) {
    assert module != null;
    this.module = module;
    assert viewControlListenerProvider != null;
    this.viewControlListenerProvider = viewControlListenerProvider;
    assert indexInteractorProvider != null;
    this.indexInteractorProvider = indexInteractorProvider;
  }

  @Override
  public IndexPresenter get() {    
    // Providers are queried on each call, so nothing is cached between get() invocations.
    IndexPresenter provided = module.provideIndexPresenter(viewControlListenerProvider.get(), indexInteractorProvider.get());
    // Rejects a null presenter at once, because the @Provides method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IndexPresenter> create(
      IndexModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<IndexInteractor> indexInteractorProvider) {    
    return new IndexModule_ProvideIndexPresenterFactory(module, viewControlListenerProvider, indexInteractorProvider);
  }
}
