/*
 * Injects a PostDetailActivity in a fixed order: the supertype injector fills the CbBaseActivity
 * members, then the presenter field is set from a Provider<CommunityPresenter>. Every call to
 * injectMembers goes to the provider again rather than reusing a value.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class PostDetailActivity_MembersInjector implements MembersInjector<PostDetailActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommunityPresenter> presenterProvider;

  public PostDetailActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PostDetailActivity instance) {
    // Stops a null screen with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // An exception from the base step means the presenter is never set.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PostDetailActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    return new PostDetailActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
