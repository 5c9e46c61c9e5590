/*
 * Fills an AddPostActivity's injected fields in two steps: the CbBaseActivity fields through the
 * supertype injector, then presenter from its provider. The activity must not use presenter before
 * injectMembers has run, since it stays null until then.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class AddPostActivity_MembersInjector implements MembersInjector<AddPostActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommunityPresenter> presenterProvider;

  public AddPostActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddPostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass field, and presenter is a new provider
    // result on each call unless the provider is scoped.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<AddPostActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    return new AddPostActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
