/*
 * Factory for the module's provideVoiceInteractor binding. Each get() call asks the provider for a
 * VoiceApi, passes it to the module method and returns the new VoiceInteractor that method builds.
 */
package com.cb.target.interactor;

import com.cb.target.api.VoiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceInteractorModule_ProvideVoiceInteractorFactory implements Factory<VoiceInteractor> {
  private final VoiceInteractorModule module;
  private final Provider<VoiceApi> voiceApiProvider;

  public VoiceInteractorModule_ProvideVoiceInteractorFactory(VoiceInteractorModule module, Provider<VoiceApi> voiceApiProvider) {  
    assert module != null;
    this.module = module;
    assert voiceApiProvider != null;
    this.voiceApiProvider = voiceApiProvider;
  }

  @Override
  public VoiceInteractor get() {  
    VoiceInteractor result = module.provideVoiceInteractor(voiceApiProvider.get());
    // A null result is refused with a NullPointerException, because the provides method is not
    // marked Nullable.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<VoiceInteractor> create(VoiceInteractorModule module, Provider<VoiceApi> voiceApiProvider) {  
    return new VoiceInteractorModule_ProvideVoiceInteractorFactory(module, voiceApiProvider);
  }
}
