/*
 * Fills a CommentActivity's injected members: the CbBaseActivity part through the supertype
 * injector, then the presenter field from a Provider<IndexPresenter>. Both collaborators are fixed
 * at construction, and every injectMembers call asks the provider anew.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.IndexPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class CommentActivity_MembersInjector implements MembersInjector<CommentActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<IndexPresenter> presenterProvider;

  public CommentActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CommentActivity instance) {
    // A null screen fails here with a clear message before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this throws, the presenter field is never assigned.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CommentActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<IndexPresenter> presenterProvider) {
    return new CommentActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
