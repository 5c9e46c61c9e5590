/*
 * Dagger member injection for NewFragment: create pairs an injector for the CbBaseFragment fields
 * with a CommunityPresenter provider, and injectMembers fills one fragment, base class fields
 * first and the presenter last.
 */
package com.cb.target.ui.fragment;

import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class NewFragment_MembersInjector implements MembersInjector<NewFragment> {
  private final MembersInjector<CbBaseFragment> supertypeInjector;
  private final Provider<CommunityPresenter> presenterProvider;

  public NewFragment_MembersInjector(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    // The assert is checked only when assertions are enabled, so a null usually passes and fails
    // later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NewFragment instance) {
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
  public static MembersInjector<NewFragment> create(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    return new NewFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
