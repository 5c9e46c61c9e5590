/*
 * Each get forwards to the module's provideView and rejects a null result, so a missing view is
 * caught when it is first requested.
 */
package com.cb.target.modules;

import com.cb.target.listener.ViewControlListener;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with.
 */
public final class VoiceModule_ProvideViewFactory implements Factory<ViewControlListener> {
  private final VoiceModule module;

  public VoiceModule_ProvideViewFactory(VoiceModule module) {
    // Applies only when assertions are enabled; otherwise a null module fails during the first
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

  public static Factory<ViewControlListener> create(VoiceModule module) {
    return new VoiceModule_ProvideViewFactory(module);
  }
}
