/*
 * Lists the index screens the ActivityScope component can inject, using IndexModule plus
 * AppComponent. DaggerIndexComponent gives each listed target a members injector that draws on one
 * IndexPresenter provider.
 */
package com.cb.target.component;

import com.cb.target.ActivityScope;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.activity.CommentActivity;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.ProductActivity;
import com.cb.target.ui.activity.SearchHomeActivity;
import com.cb.target.ui.activity.SearchHomeResultActivity;
import com.cb.target.ui.fragment.HomeFragment;
import com.cb.target.ui.presenter.IndexPresenter;

import dagger.Component;

/**
 * 为index模块注入IndexPresenter
 */
@ActivityScope
@Component(dependencies = AppComponent.class,modules = IndexModule.class)
public interface IndexComponent {
    void inject(MainActivity activity);

    void inject(DetailActivity activity);

    void inject(CommentActivity activity);

    void inject(HomeFragment fragment);

    void inject(ProductActivity activity);

    void inject(SearchHomeActivity activity);

    void inject(SearchHomeResultActivity activity);

    /**
     * Returns a presenter without injecting a target; the implementation reads the same provider
     * the inject methods use.
     */
    IndexPresenter getIndexPresenter();
}
