/*
 * Dagger module that binds the ViewControlListener given at construction and uses it, with an
 * IndexInteractor from the graph, to build an IndexPresenterImpl.
 */
package com.cb.target.modules;

import com.cb.target.interactor.IndexInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.ui.presenter.IndexPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class IndexModule {

    private ViewControlListener viewControlListener;

    public IndexModule(ViewControlListener viewControlListener) {
        this.viewControlListener = viewControlListener;
    }

    @Provides
    public ViewControlListener provideView() {
        return viewControlListener;
    }

    /**
     * This method is unscoped, so each factory call returns a newly constructed presenter.
     */
    @Provides
    public IndexPresenter provideIndexPresenter(ViewControlListener viewControlListener, IndexInteractor indexInteractor) {
        return new IndexPresenterImpl(viewControlListener, indexInteractor);
    }
}
