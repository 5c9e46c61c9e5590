/*
 * Supplies the app's RestAdapter by calling the module's provideRestAdapter on each get, and
 * rejects a null result.
 */
package com.cb.target.domain;

import dagger.internal.Factory;

import retrofit.RestAdapter;

/**
 * Unscoped itself; DaggerAppComponent wraps it in a ScopedProvider, so the module runs once.
 */
public final class DomainModule_ProvideRestAdapterFactory implements Factory<RestAdapter> {
  private final DomainModule module;

  public DomainModule_ProvideRestAdapterFactory(DomainModule module) {
    // This check runs only with assertions enabled; otherwise a null module fails later, on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter get() {
    RestAdapter provided = module.provideRestAdapter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter> create(DomainModule module) {
    return new DomainModule_ProvideRestAdapterFactory(module);
  }
}
