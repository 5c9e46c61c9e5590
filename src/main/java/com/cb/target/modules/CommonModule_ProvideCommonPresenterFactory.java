/*
 * Dagger Factory that yields a CommonPresenter on each get() call. It resolves the listener and
 * the interactor from their Providers at call time and passes both to
 * CommonModule.provideCommonPresenter. The static create method wraps the constructor, and the
 * constructor's null asserts run only when JVM assertions are enabled.
 */
package com.cb.target.modules;

import com.cb.target.interactor.CommonInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.CommonPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonModule_ProvideCommonPresenterFactory implements Factory<CommonPresenter> {
  private final CommonModule module;
  private final Provider<ViewControlListener> viewControlListenerProvider;
  private final Provider<CommonInteractor> commonInteractorProvider;

  public CommonModule_ProvideCommonPresenterFactory(
      CommonModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<CommonInteractor> commonInteractorProvider) {
    assert module != null;
    this.module = module;
    assert viewControlListenerProvider != null;
    this.viewControlListenerProvider = viewControlListenerProvider;
    assert commonInteractorProvider != null;
    this.commonInteractorProvider = commonInteractorProvider;
  }

  @Override
  public CommonPresenter get() {    
    // Both dependencies are fetched afresh on every call, so unscoped providers give new instances
    // each time.
    CommonPresenter provided = module.provideCommonPresenter(viewControlListenerProvider.get(), commonInteractorProvider.get());
    // Enforces the non-null contract of the @Provides method, so a null presenter fails here
    // instead of at the injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommonPresenter> create(
      CommonModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<CommonInteractor> commonInteractorProvider) {    
    return new CommonModule_ProvideCommonPresenterFactory(module, viewControlListenerProvider, commonInteractorProvider);
  }
}
