/*
 * Connects the community screens to a CommunityPresenter. Builder collects a CommunityModule and
 * an AppComponent, and build() checks both before calling the private constructor. initialize then
 * chains providers: the module's view provider and an interactor provider backed by the
 * AppComponent feed the presenter provider, and that provider backs every members injector. Each
 * inject call hands its target to the matching injector, while getCommunityPresenter asks the same
 * presenter provider directly.
 */
package com.cb.target.component;

import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.CommunityModule;
import com.cb.target.modules.CommunityModule_ProvideCommunityPresenterFactory;
import com.cb.target.modules.CommunityModule_ProvideViewFactory;
import com.cb.target.ui.activity.AddPostActivity;
import com.cb.target.ui.activity.AddPostActivity_MembersInjector;
import com.cb.target.ui.activity.PostDetailActivity;
import com.cb.target.ui.activity.PostDetailActivity_MembersInjector;
import com.cb.target.ui.activity.SearchResultActivity;
import com.cb.target.ui.activity.SearchResultActivity_MembersInjector;
import com.cb.target.ui.activity.SerachPostActivity;
import com.cb.target.ui.activity.SerachPostActivity_MembersInjector;
import com.cb.target.ui.fragment.BestFragment;
import com.cb.target.ui.fragment.BestFragment_MembersInjector;
import com.cb.target.ui.fragment.HotFragment;
import com.cb.target.ui.fragment.HotFragment_MembersInjector;
import com.cb.target.ui.fragment.NewFragment;
import com.cb.target.ui.fragment.NewFragment_MembersInjector;
import com.cb.target.ui.presenter.CommunityPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerCommunityComponent implements CommunityComponent {
  /**
   * Supplies the ViewControlListener that the presenter factory receives; it is built from the
   * module alone, with nothing from the AppComponent.
   */
  private Provider<ViewControlListener> provideViewProvider;

  private Provider<CommunityInteractor> getCommunityInteractorProvider;

  private Provider<CommunityPresenter> provideCommunityPresenterProvider;

  private MembersInjector<AddPostActivity> addPostActivityMembersInjector;

  private MembersInjector<HotFragment> hotFragmentMembersInjector;

  private MembersInjector<NewFragment> newFragmentMembersInjector;

  private MembersInjector<BestFragment> bestFragmentMembersInjector;

  private MembersInjector<SerachPostActivity> serachPostActivityMembersInjector;

  private MembersInjector<SearchResultActivity> searchResultActivityMembersInjector;

  private MembersInjector<PostDetailActivity> postDetailActivityMembersInjector;

  /**
   * Only Builder.build() calls this, and only after both builder fields are checked, so the assert
   * holds; it is evaluated only when the JVM runs with assertions enabled.
   */
  private DaggerCommunityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each create call receives the field's value at that moment: moving
   * the presenter line above the view or interactor line would hand it null, and moving an
   * injector line above the presenter line would do the same.
   */
  private void initialize(final Builder builder) {
    this.provideViewProvider =
        CommunityModule_ProvideViewFactory.create(builder.communityModule);

    // The anonymous factory keeps the builder itself and reads builder.appComponent on every
    // get(), so the AppComponent is asked for an interactor each time the presenter provider needs
    // one, not once at build time.
    this.getCommunityInteractorProvider =
        new Factory<CommunityInteractor>() {
          @Override
          public CommunityInteractor get() {
            CommunityInteractor provided = builder.appComponent.getCommunityInteractor();
            // A null interactor from the AppComponent stops here with NullPointerException instead
            // of reaching the presenter.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // No caching provider wraps this one, so every get() goes back through the module factory with
    // the two providers above.
    this.provideCommunityPresenterProvider =
        CommunityModule_ProvideCommunityPresenterFactory.create(
            builder.communityModule, provideViewProvider, getCommunityInteractorProvider);

    // Each injector takes a no-op injector as its first argument and the shared presenter provider
    // as its second; all seven follow this pattern, so adding a screen means a new field, a line
    // here and an inject override.
    this.addPostActivityMembersInjector =
        AddPostActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.hotFragmentMembersInjector =
        HotFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.newFragmentMembersInjector =
        NewFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.bestFragmentMembersInjector =
        BestFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.serachPostActivityMembersInjector =
        SerachPostActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.searchResultActivityMembersInjector =
        SearchResultActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);

    this.postDetailActivityMembersInjector =
        PostDetailActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCommunityPresenterProvider);
  }

  @Override
  public CommunityPresenter getCommunityPresenter() {
    // Uses the same provider as the injectors but needs no target object, so a caller can get a
    // presenter without being injected.
    return provideCommunityPresenterProvider.get();
  }

  @Override
  public void inject(AddPostActivity activity) {
    // Delegates to the injector built in initialize, which draws on
    // provideCommunityPresenterProvider for the activity's presenter.
    addPostActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HotFragment activity) {
    hotFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewFragment activity) {
    newFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BestFragment activity) {
    bestFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SerachPostActivity activity) {
    serachPostActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchResultActivity activity) {
    searchResultActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PostDetailActivity activity) {
    postDetailActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Setters can be called in any order and more than once, with the last value kept; both must be
   * set before build().
   */
  public static final class Builder {
    private CommunityModule communityModule;
    private AppComponent appComponent;

    private Builder() {}

    public CommunityComponent build() {
      // A missing module or AppComponent fails here with IllegalStateException, when the component
      // is built rather than when a presenter is first requested.
      if (communityModule == null) {
        throw new IllegalStateException("communityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerCommunityComponent(this);
    }

    public Builder communityModule(CommunityModule communityModule) {
      // Null is rejected at once with NullPointerException, so build() sees a null field only when
      // its setter was never called.
      if (communityModule == null) {
        throw new NullPointerException("communityModule");
      }
      this.communityModule = communityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
