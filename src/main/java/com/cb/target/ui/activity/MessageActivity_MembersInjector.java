/*
 * Completes a MessageActivity's injection by running the supertype injector for the CbBaseActivity
 * members and then assigning the presenter from a Provider<CommonPresenter>. The two collaborators
 * are fixed at construction.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommonPresenter> presenterProvider;

  public MessageActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    // These checks exist only with assertions on, so a null argument is otherwise caught later, at
    // injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A failure here stops the call before the presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // A fresh provider call per injection.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MessageActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommonPresenter> presenterProvider) {
    return new MessageActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
