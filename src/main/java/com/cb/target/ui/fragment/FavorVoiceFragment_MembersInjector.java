/*
 * Dagger member injection for FavorVoiceFragment: create pairs an injector for the CbBaseFragment
 * fields with a CommonPresenter provider, and injectMembers applies both to one fragment, base
 * fields first.
 */
package com.cb.target.ui.fragment;

import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class FavorVoiceFragment_MembersInjector implements MembersInjector<FavorVoiceFragment> {
  private final MembersInjector<CbBaseFragment> supertypeInjector;
  private final Provider<CommonPresenter> presenterProvider;

  public FavorVoiceFragment_MembersInjector(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    // An assert is checked only when assertions are enabled, so a null argument usually passes
    // here and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FavorVoiceFragment instance) {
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
  public static MembersInjector<FavorVoiceFragment> create(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    return new FavorVoiceFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
