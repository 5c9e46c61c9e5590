/*
 * Dagger Factory that returns a VoicePresenter on each get() call. It resolves the listener and
 * the VoiceInteractor from their Providers at call time and passes them to
 * VoiceModule.provideVoicePresenter. Components create it through the static create method, and
 * the constructor's asserts only check for null when JVM assertions are enabled.
 */
package com.cb.target.modules;

import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.VoicePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceModule_ProvideVoicePresenterFactory implements Factory<VoicePresenter> {
  private final VoiceModule module;
  private final Provider<ViewControlListener> viewControlListenerProvider;
  private final Provider<VoiceInteractor> voiceInteractorProvider;

  public VoiceModule_ProvideVoicePresenterFactory(
      VoiceModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<VoiceInteractor> voiceInteractorProvider) {
    assert module != null;
    this.module = module;
    assert viewControlListenerProvider != null;
    this.viewControlListenerProvider = viewControlListenerProvider;
    assert voiceInteractorProvider != null;
    this.voiceInteractorProvider = voiceInteractorProvider;
  }

  @Override
  public VoicePresenter get() {    
    // Dependencies are fetched per call, so the result is never reused across get() invocations.
    VoicePresenter provided = module.provideVoicePresenter(viewControlListenerProvider.get(), voiceInteractorProvider.get());
    // Enforces the non-null contract of the @Provides method and fails fast on a null presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VoicePresenter> create(
      VoiceModule module,
      Provider<ViewControlListener> viewControlListenerProvider,
      Provider<VoiceInteractor> voiceInteractorProvider) {    
    return new VoiceModule_ProvideVoicePresenterFactory(module, viewControlListenerProvider, voiceInteractorProvider);
  }
}
