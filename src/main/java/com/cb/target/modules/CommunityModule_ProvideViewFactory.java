/*
 * Every get goes through the module's provideView and throws if it returns null, so a module
 * created without a view fails at its first request.
 */
package com.cb.target.modules;

import com.cb.target.listener.ViewControlListener;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with.
 */
public final class CommunityModule_ProvideViewFactory implements Factory<ViewControlListener> {
  private final CommunityModule module;

  public CommunityModule_ProvideViewFactory(CommunityModule module) {
    // Runs only with assertions on; otherwise a null module shows up as a NullPointerException in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ViewControlListener get() {
    ViewControlListener provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ViewControlListener> create(CommunityModule module) {
    return new CommunityModule_ProvideViewFactory(module);
  }
}
