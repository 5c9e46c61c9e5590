/*
 * Declares an activity-scoped injector built on top of AppComponent that supplies
 * CommunityPresenter through CommunityModule and injects it into the listed community fragments
 * and activities. Its only source of app-wide objects is what AppComponent exposes.
 */
package com.cb.target.component;

import com.cb.target.ActivityScope;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.activity.AddPostActivity;
import com.cb.target.ui.activity.PostDetailActivity;
import com.cb.target.ui.activity.SearchResultActivity;
import com.cb.target.ui.activity.SerachPostActivity;
import com.cb.target.ui.fragment.BestFragment;
import com.cb.target.ui.fragment.HotFragment;
import com.cb.target.ui.fragment.NewFragment;
import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class,
        modules = {
                CommunityModule.class
        })
public interface CommunityComponent {
    CommunityPresenter getCommunityPresenter();
    // Overloads are picked by the argument's declared type, so a reference typed as a base class
    // will not compile here.
    void inject(HotFragment fragment);
    void inject(NewFragment fragment);
    void inject(BestFragment fragment);

    void inject(SearchResultActivity activity);

    void inject(PostDetailActivity activity);

    void inject(AddPostActivity activity);

    void inject(SerachPostActivity serachPostActivity);
}
