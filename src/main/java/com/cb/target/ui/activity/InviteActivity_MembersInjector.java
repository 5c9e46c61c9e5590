/*
 * Completes an InviteActivity's injection: the supertype injector handles the CbBaseActivity
 * members, then the screen's presenter comes from a Provider<CommonPresenter>. The static create
 * simply wraps the constructor with the same two arguments.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class InviteActivity_MembersInjector implements MembersInjector<InviteActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommonPresenter> presenterProvider;

  public InviteActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(InviteActivity instance) {
    // A null instance throws NullPointerException with a message instead of failing inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Asked once per injectMembers call, so two screens mean two provider calls.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<InviteActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    return new InviteActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
