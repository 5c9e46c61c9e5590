/*
 * Fills the injectable members of a SerachPostActivity. The CbBaseActivity injector runs before
 * the CommunityPresenter field is assigned, so base members are in place when the subclass field
 * is set.
 */
package com.cb.target.ui.activity;

import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Runs the supertype injector, then sets the @Inject presenter field from the provider.
 */
public final class SerachPostActivity_MembersInjector implements MembersInjector<SerachPostActivity> {
  private final MembersInjector<CbBaseActivity> supertypeInjector;
  private final Provider<CommunityPresenter> presenterProvider;

  public SerachPostActivity_MembersInjector(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    // These are enforced only when assertions are on. With them off, a null is kept and surfaces
    // as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SerachPostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  /**
   * Same as calling the constructor, but the result is typed as the MembersInjector interface.
   */
  public static MembersInjector<SerachPostActivity> create(
      MembersInjector<CbBaseActivity> supertypeInjector, Provider<CommunityPresenter> presenterProvider) {
    return new SerachPostActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
