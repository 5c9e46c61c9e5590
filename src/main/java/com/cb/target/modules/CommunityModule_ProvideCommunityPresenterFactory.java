/*
 * Dagger Factory that produces a CommunityPresenter each time get() is called. It pulls the
 * listener and the CommunityInteractor from their Providers at call time and hands them to
 * CommunityModule.provideCommunityPresenter. Components obtain an instance through the static
 * create method, and the constructor's null asserts only run when JVM assertions are enabled.
 */
package com.cb.target.modules;

import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityModule_ProvideCommunityPresenterFactory implements Factory<CommunityPresenter> {
  private final CommunityModule module;
  private final Provider<ViewControlListener> viewControlListenerProvider;
  private final Provider<CommunityInteractor> communityInteractorProvider;

  public CommunityModule_ProvideCommunityPresenterFactory(
      CommunityModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<CommunityInteractor> communityInteractorProvider) {
    assert module != null;
    this.module = module;
    assert viewControlListenerProvider != null;
    this.viewControlListenerProvider = viewControlListenerProvider;
    assert communityInteractorProvider != null;
    this.communityInteractorProvider = communityInteractorProvider;
  }

  @Override
  public CommunityPresenter get() {    
    // Dependencies are resolved per call rather than cached, so each get() may receive new
    // listener and interactor instances.
    CommunityPresenter provided = module.provideCommunityPresenter(viewControlListenerProvider.get(), communityInteractorProvider.get());
    // A null result breaks the non-@Nullable contract, so it is rejected immediately with a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommunityPresenter> create(
      CommunityModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<CommunityInteractor> communityInteractorProvider) {    
    return new CommunityModule_ProvideCommunityPresenterFactory(module, viewControlListenerProvider, communityInteractorProvider);
  }
}
