/*
 * Sets up a DetailActivity for use: the supertype injector fills the CbBaseActivity members, then
 * the presenter is taken from a Provider<IndexPresenter>. create and the constructor take the same
 * pair, and injectMembers may be called on any non-null screen.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.IndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<IndexPresenter> presenterProvider;

  public DetailActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument surfaces at the
    // first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<DetailActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    return new DetailActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
