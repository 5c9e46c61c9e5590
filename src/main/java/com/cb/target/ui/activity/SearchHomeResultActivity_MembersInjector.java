/*
 * Completes a SearchHomeResultActivity's injection: the supertype injector fills the
 * CbBaseActivity members, then the presenter field is assigned from a Provider<IndexPresenter>.
 * Both collaborators are final fields set once in the constructor, which create wraps.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.IndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class SearchHomeResultActivity_MembersInjector implements MembersInjector<SearchHomeResultActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<IndexPresenter> presenterProvider;

  public SearchHomeResultActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    // These asserts check nothing unless assertions are enabled, so null arguments otherwise
    // surface at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SearchHomeResultActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the base step throws, the presenter assignment below never runs.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SearchHomeResultActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    return new SearchHomeResultActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
