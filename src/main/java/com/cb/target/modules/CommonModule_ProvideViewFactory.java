/*
 * Each get calls the module's provideView and rejects null, so a module built without a view fails
 * as soon as the view is first requested.
 */
package com.cb.target.modules;

import com.cb.target.listener.ViewControlListener;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with.
 */
public final class CommonModule_ProvideViewFactory implements Factory<ViewControlListener> {
  private final CommonModule module;

  public CommonModule_ProvideViewFactory(CommonModule module) {
    // Checked only with assertions enabled; otherwise a null module fails on the first get.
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

  public static Factory<ViewControlListener> create(CommonModule module) {
    return new CommonModule_ProvideViewFactory(module);
  }
}
