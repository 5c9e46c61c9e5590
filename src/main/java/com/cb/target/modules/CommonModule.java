/*
 * Dagger module that binds the ViewControlListener given to its constructor and builds a
 * CommonPresenterImpl from that listener plus a CommonInteractor resolved elsewhere in the graph.
 */
package com.cb.target.modules;

import com.cb.target.interactor.CommonInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.presenter.CommonPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CommonModule {

    private ViewControlListener viewControlListener;

    public CommonModule(ViewControlListener viewControlListener) {
        this.viewControlListener = viewControlListener;
    }

    @Provides
    public ViewControlListener provideView() {
        return viewControlListener;
    }

    /**
     * This method has no scope annotation, so each call of its factory builds a new presenter.
     */
    @Provides
    public CommonPresenter provideCommonPresenter(ViewControlListener viewControlListener, CommonInteractor commonInteractor) {
        return new CommonPresenterImpl(viewControlListener, commonInteractor);
    }
}
