/*
 * Dagger factory that builds a new VoiceInteractorImpl on each get() call, pulling a VoiceApi from
 * the provider every time; create() is a static shortcut for the constructor.
 */
package com.cb.target.interactor;

import com.cb.target.api.VoiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceInteractorImpl_Factory implements Factory<VoiceInteractorImpl> {
  private final Provider<VoiceApi> voiceApiProvider;

  public VoiceInteractorImpl_Factory(Provider<VoiceApi> voiceApiProvider) {  
    assert voiceApiProvider != null;
    this.voiceApiProvider = voiceApiProvider;
  }

  @Override
  public VoiceInteractorImpl get() {  
    return new VoiceInteractorImpl(voiceApiProvider.get());
  }

  public static Factory<VoiceInteractorImpl> create(Provider<VoiceApi> voiceApiProvider) {  
    return new VoiceInteractorImpl_Factory(voiceApiProvider);
  }
}
