/*
 * Fills a UserFragment's injected state: an instance made by create holds the injector of
 * CbBaseFragment and a CommonPresenter provider, and each injectMembers call applies both to the
 * fragment passed in.
 */
package com.cb.target.ui.fragment;

import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
  private final MembersInjector<CbBaseFragment> supertypeInjector;
  private final Provider<CommonPresenter> presenterProvider;

  public UserFragment_MembersInjector(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call, so whether two fragments share one presenter
    // depends on how that provider is scoped.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<UserFragment> create(
      MembersInjector<CbBaseFragment> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    return new UserFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
