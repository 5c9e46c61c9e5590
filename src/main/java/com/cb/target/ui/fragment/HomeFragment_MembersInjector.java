/*
 * Dagger member injection for HomeFragment: create pairs an injector for the CbBaseFragment fields
 * with an IndexPresenter provider, and injectMembers fills one fragment, base fields first and the
 * presenter last.
 */
package com.cb.target.ui.fragment;

import com.cb.target.ui.presenter.IndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final MembersInjector<CbBaseFragment> supertypeInjector;
  private final Provider<IndexPresenter> presenterProvider;

  public HomeFragment_MembersInjector(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    // The assert is checked only when assertions are enabled, so a null usually passes and fails
    // later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Nothing is written into a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call takes a fresh get() from the provider.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<HomeFragment> create(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    return new HomeFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
