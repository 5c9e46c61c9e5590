/*
 * Dagger member injection for MVideoFragment in the home package: create pairs an injector for the
 * CbBaseFragment fields with a VoicePresenter provider, and injectMembers fills one fragment, base
 * class fields first and then the presenter.
 */
package com.cb.target.ui.fragment.home;

import com.cb.target.ui.fragment.CbBaseFragment;
import com.cb.target.ui.presenter.VoicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class MVideoFragment_MembersInjector implements MembersInjector<MVideoFragment> {
  private final MembersInjector<CbBaseFragment> supertypeInjector;
  private final Provider<VoicePresenter> presenterProvider;

  public MVideoFragment_MembersInjector(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<VoicePresenter> presenterProvider) {
    // The assert is checked only when assertions are enabled, so a null usually passes and fails
    // later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MVideoFragment instance) {
    // A null fragment is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<MVideoFragment> create(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<VoicePresenter> presenterProvider) {
    return new MVideoFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
