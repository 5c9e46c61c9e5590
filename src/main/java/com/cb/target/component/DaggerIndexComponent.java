/*
 * Connects the index screens, six activities and HomeFragment, to an IndexPresenter. The builder
 * must receive an IndexModule and an AppComponent. build() checks both, and initialize assembles a
 * provider chain from them. The module supplies the ViewControlListener and the AppComponent
 * supplies the IndexInteractor; both feed the presenter provider. Seven members injectors share
 * that presenter provider, and each inject method passes its target to its own injector.
 */
package com.cb.target.component;

import com.cb.target.interactor.IndexInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.IndexModule;
import com.cb.target.modules.IndexModule_ProvideIndexPresenterFactory;
import com.cb.target.modules.IndexModule_ProvideViewFactory;
import com.cb.target.ui.activity.CommentActivity;
import com.cb.target.ui.activity.CommentActivity_MembersInjector;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.DetailActivity_MembersInjector;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.MainActivity_MembersInjector;
import com.cb.target.ui.activity.ProductActivity;
import com.cb.target.ui.activity.ProductActivity_MembersInjector;
import com.cb.target.ui.activity.SearchHomeActivity;
import com.cb.target.ui.activity.SearchHomeActivity_MembersInjector;
import com.cb.target.ui.activity.SearchHomeResultActivity;
import com.cb.target.ui.activity.SearchHomeResultActivity_MembersInjector;
import com.cb.target.ui.fragment.HomeFragment;
import com.cb.target.ui.fragment.HomeFragment_MembersInjector;
import com.cb.target.ui.presenter.IndexPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerIndexComponent implements IndexComponent {
  /**
   * Built only from the IndexModule, it gives the presenter factory its ViewControlListener.
   */
  private Provider<ViewControlListener> provideViewProvider;

  private Provider<IndexInteractor> getIndexInteractorProvider;

  private Provider<IndexPresenter> provideIndexPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<DetailActivity> detailActivityMembersInjector;

  private MembersInjector<CommentActivity> commentActivityMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private MembersInjector<ProductActivity> productActivityMembersInjector;

  private MembersInjector<SearchHomeActivity> searchHomeActivityMembersInjector;

  private MembersInjector<SearchHomeResultActivity> searchHomeResultActivityMembersInjector;

  /**
   * Reached only through build(), which has already rejected a missing module or AppComponent; the
   * assert runs only with JVM assertions on.
   */
  private DaggerIndexComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statements run top to bottom and each create call copies the current field value, so the view
   * and interactor providers must exist before the presenter provider, and that provider before
   * every injector.
   */
  private void initialize(final Builder builder) {
    this.provideViewProvider = IndexModule_ProvideViewFactory.create(builder.indexModule);

    // Because the builder is captured rather than its AppComponent, builder.appComponent is read
    // on each get(), and the interactor is fetched anew whenever the presenter provider asks for
    // it.
    this.getIndexInteractorProvider =
        new Factory<IndexInteractor>() {
          @Override
          public IndexInteractor get() {
            IndexInteractor provided = builder.appComponent.getIndexInteractor();
            // Turns a null interactor from the AppComponent into an immediate
            // NullPointerException.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The presenter provider is used as returned by the module factory, with no caching wrapper,
    // and is shared by getIndexPresenter and all seven injectors.
    this.provideIndexPresenterProvider =
        IndexModule_ProvideIndexPresenterFactory.create(
            builder.indexModule, provideViewProvider, getIndexInteractorProvider);

    // Every injector below pairs a no-op injector with the same presenter provider, so adding an
    // index screen needs a field, a line in this block and an inject override.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);

    this.detailActivityMembersInjector =
        DetailActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);

    this.commentActivityMembersInjector =
        CommentActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);

    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideIndexPresenterProvider);

    this.productActivityMembersInjector =
        ProductActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);

    this.searchHomeActivityMembersInjector =
        SearchHomeActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);

    this.searchHomeResultActivityMembersInjector =
        SearchHomeResultActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideIndexPresenterProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DetailActivity activity) {
    detailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CommentActivity activity) {
    commentActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HomeFragment fragment) {
    // Same path as the activity overloads; fragments and activities go through identical injector
    // setups.
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProductActivity activity) {
    productActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchHomeActivity activity) {
    searchHomeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchHomeResultActivity activity) {
    searchHomeResultActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public IndexPresenter getIndexPresenter() {
    // Reads the provider directly, giving callers a presenter without injecting any screen.
    return provideIndexPresenterProvider.get();
  }

  /**
   * Collects the two required inputs; each setter returns the builder for chaining, and calling
   * one twice keeps only the later value.
   */
  public static final class Builder {
    private IndexModule indexModule;
    private AppComponent appComponent;

    private Builder() {}

    public IndexComponent build() {
      // Both checks happen at build time, so an unset module or AppComponent fails with
      // IllegalStateException before any provider is created.
      if (indexModule == null) {
        throw new IllegalStateException("indexModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerIndexComponent(this);
    }

    public Builder indexModule(IndexModule indexModule) {
      // Null is refused with NullPointerException on the spot, so a null field at build() means
      // the setter was skipped.
      if (indexModule == null) {
        throw new NullPointerException("indexModule");
      }
      this.indexModule = indexModule;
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
