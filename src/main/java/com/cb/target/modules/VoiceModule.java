/*
 * Dagger module that binds the ViewControlListener given at construction and combines it with a
 * VoiceInteractor from the graph to build a VoicePresenterImpl.
 */
package com.cb.target.modules;

import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.VoicePresenter;
import com.cb.target.ui.presenter.VoicePresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class VoiceModule {

    private ViewControlListener viewControlListener;

    public VoiceModule(ViewControlListener viewControlListener) {
        this.viewControlListener = viewControlListener;
    }

    @Provides
    public ViewControlListener provideView() {
        return viewControlListener;
    }

    /**
     * This method has no scope annotation, so each factory call returns a new presenter.
     */
    @Provides
    public VoicePresenter provideVoicePresenter(ViewControlListener viewControlListener, VoiceInteractor voiceInteractor) {
        return new VoicePresenterImpl(viewControlListener, voiceInteractor);
    }

}
