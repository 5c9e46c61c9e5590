/*
 * Fills an MVoiceActivity: the CbBaseActivity part is delegated to the supertype injector, then
 * the presenter field is set from a Provider<VoicePresenter>. Build it through create or the
 * constructor; both need non-null collaborators.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.VoicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class MVoiceActivity_MembersInjector implements MembersInjector<MVoiceActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<VoicePresenter> presenterProvider;

  public MVoiceActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<VoicePresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MVoiceActivity instance) {
    // Fails fast on a null screen, before delegation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider runs on each call, so re-injecting a screen replaces its presenter with the
    // provider's current result.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MVoiceActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<VoicePresenter> presenterProvider) {
    return new MVoiceActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
