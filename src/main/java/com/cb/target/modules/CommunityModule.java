/*
 * Dagger module that binds the ViewControlListener passed to its constructor and combines it with
 * a CommunityInteractor from the graph to build a CommunityPresenterImpl.
 */
package com.cb.target.modules;

import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.ui.presenter.CommunityPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CommunityModule {

    private ViewControlListener viewControlListener;

    public CommunityModule(ViewControlListener viewControlListener) {
        this.viewControlListener = viewControlListener;
    }

    @Provides
    public ViewControlListener provideView() {
        return viewControlListener;
    }

    /**
     * This method carries no scope annotation, so each factory call constructs a fresh presenter.
     */
    @Provides
    public CommunityPresenter provideCommunityPresenter(ViewControlListener viewControlListener, CommunityInteractor communityInteractor) {
        return new CommunityPresenterImpl(viewControlListener, communityInteractor);
    }

}
