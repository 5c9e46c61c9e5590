/*
 * Injects a LoginActivity: CbBaseActivity members first through the supertype injector, then the
 * presenter field from a Provider<CommonPresenter>. The injector holds no state besides its two
 * final collaborators, so repeated injections behave the same.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommonPresenter> presenterProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    // Asserts do nothing unless assertions are enabled at runtime, so they are not a guaranteed
    // null check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned only after the base injection returns normally.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    return new LoginActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
