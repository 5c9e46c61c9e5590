/*
 * Implements AppComponent by wiring a chain of providers once, at construction. A single
 * RestAdapter provider feeds four API providers, and each API provider feeds the matching
 * interactor provider. The Builder collects module instances, requires AppModule and creates
 * default instances of the rest; the private constructor then runs initialize to build the chain.
 * Each getter asks the end of one chain for an instance, so all four interactors rest on the same
 * RestAdapter provider.
 */
package com.cb.target.component;

import com.cb.target.CbApplication;
import com.cb.target.api.CommonApi;
import com.cb.target.api.CommunityApi;
import com.cb.target.api.IndexApi;
import com.cb.target.api.VoiceApi;
import com.cb.target.domain.DomainModule;
import com.cb.target.domain.DomainModule_ProvideRestAdapterFactory;
import com.cb.target.interactor.CommonInteractor;
import com.cb.target.interactor.CommonInteractorModule;
import com.cb.target.interactor.CommonInteractorModule_ProvideBoutiqueApiFactory;
import com.cb.target.interactor.CommonInteractorModule_ProvideCommonInteractorFactory;
import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.interactor.CommunityInteractorModule;
import com.cb.target.interactor.CommunityInteractorModule_ProvideCommunityApiFactory;
import com.cb.target.interactor.CommunityInteractorModule_ProvideCommunityInteractorFactory;
import com.cb.target.interactor.IndexInteractor;
import com.cb.target.interactor.IndexInteractorModule;
import com.cb.target.interactor.IndexInteractorModule_ProvideBoutiqueApiFactory;
import com.cb.target.interactor.IndexInteractorModule_ProvideBoutiqueInteractorFactory;
import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.interactor.VoiceInteractorModule;
import com.cb.target.interactor.VoiceInteractorModule_ProvideVoiceApiFactory;
import com.cb.target.interactor.VoiceInteractorModule_ProvideVoiceInteractorFactory;
import com.cb.target.modules.AppModule;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in ScopedProvider, so the first get() creates the RestAdapter and every later call,
   * from any API provider, returns that same instance for the life of this component.
   */
  private Provider<RestAdapter> provideRestAdapterProvider;
  /**
   * Holds IndexApi, while provideBoutiqueApiProvider1 below holds CommonApi, so the two are not
   * interchangeable despite the shared name.
   */
  private Provider<IndexApi> provideBoutiqueApiProvider;
  private Provider<IndexInteractor> provideBoutiqueInteractorProvider;
  private Provider<CommunityApi> provideCommunityApiProvider;
  private Provider<CommunityInteractor> provideCommunityInteractorProvider;
  private Provider<CommonApi> provideBoutiqueApiProvider1;
  private Provider<CommonInteractor> provideCommonInteractorProvider;
  private Provider<VoiceApi> provideVoiceApiProvider;
  private Provider<VoiceInteractor> provideVoiceInteractorProvider;

  private DaggerAppComponent(Builder builder) {
    // This is checked only when the JVM runs with assertions enabled; build() is the sole caller
    // and always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each provider is passed by reference to the factory of the next one. It
   * must be assigned first, or the dependent factory would receive null.
   */
  private void initialize(final Builder builder) {


    // Only this provider is scoped. The API and interactor providers are not cached in this class,
    // so each get() on them goes back to its factory.
    this.provideRestAdapterProvider =
        ScopedProvider.create(
            DomainModule_ProvideRestAdapterFactory.create(
                builder.domainModule));

    // All four API factories receive this same provideRestAdapterProvider, so every API is created
    // from the one shared adapter.
    this.provideBoutiqueApiProvider =
        IndexInteractorModule_ProvideBoutiqueApiFactory.create(
            builder.indexInteractorModule, provideRestAdapterProvider);

    this.provideBoutiqueInteractorProvider =
        IndexInteractorModule_ProvideBoutiqueInteractorFactory.create(
            builder.indexInteractorModule, provideBoutiqueApiProvider);

    this.provideCommunityApiProvider =
        CommunityInteractorModule_ProvideCommunityApiFactory.create(
            builder.communityInteractorModule, provideRestAdapterProvider);

    this.provideCommunityInteractorProvider =
        CommunityInteractorModule_ProvideCommunityInteractorFactory.create(
            builder.communityInteractorModule, provideCommunityApiProvider);

    // Takes the same adapter input as the index API, but is built through CommonInteractorModule
    // and stored in the suffixed field.
    this.provideBoutiqueApiProvider1 =
        CommonInteractorModule_ProvideBoutiqueApiFactory.create(
            builder.commonInteractorModule, provideRestAdapterProvider);

    this.provideCommonInteractorProvider =
        CommonInteractorModule_ProvideCommonInteractorFactory.create(
            builder.commonInteractorModule, provideBoutiqueApiProvider1);

    this.provideVoiceApiProvider =
        VoiceInteractorModule_ProvideVoiceApiFactory.create(
            builder.voiceInteractorModule, provideRestAdapterProvider);

    this.provideVoiceInteractorProvider =
        VoiceInteractorModule_ProvideVoiceInteractorFactory.create(
            builder.voiceInteractorModule, provideVoiceApiProvider);
  }

  @Override
  public void inject(CbApplication cbApplication) {
    // The no-op injector leaves the application untouched; this call only satisfies the interface.
    MembersInjectors.<CbApplication>noOp().injectMembers(cbApplication);
  }

  @Override
  public IndexInteractor getIndexInteractor() {
    // Trace: get() here asks the interactor factory, which pulls an IndexApi from
    // provideBoutiqueApiProvider, which in turn pulls the RestAdapter. Only the first such call on
    // this component creates the adapter.
    return provideBoutiqueInteractorProvider.get();
  }

  @Override
  public CommunityInteractor getCommunityInteractor() {
    return provideCommunityInteractorProvider.get();
  }

  @Override
  public CommonInteractor getCommonInteractor() {
    return provideCommonInteractorProvider.get();
  }

  @Override
  public VoiceInteractor getVoiceInteractor() {
    return provideVoiceInteractorProvider.get();
  }

  /**
   * Collects module instances before construction. Setters reject null at once with
   * NullPointerException, while missing modules are only noticed in build().
   */
  public static final class Builder {
    private AppModule appModule;
    private DomainModule domainModule;
    private IndexInteractorModule indexInteractorModule;
    private CommonInteractorModule commonInteractorModule;
    private CommunityInteractorModule communityInteractorModule;
    private VoiceInteractorModule voiceInteractorModule;

    private Builder() {}

    /**
     * AppModule is the one module without a default, and leaving it unset throws
     * IllegalStateException. The other five are filled with new instances and written back into
     * this builder, so a second build() reuses those modules but still gets a new component with
     * its own ScopedProvider.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (domainModule == null) {
        this.domainModule = new DomainModule();
      }
      if (indexInteractorModule == null) {
        this.indexInteractorModule = new IndexInteractorModule();
      }
      if (commonInteractorModule == null) {
        this.commonInteractorModule = new CommonInteractorModule();
      }
      if (communityInteractorModule == null) {
        this.communityInteractorModule = new CommunityInteractorModule();
      }
      if (voiceInteractorModule == null) {
        this.voiceInteractorModule = new VoiceInteractorModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }

    public Builder domainModule(DomainModule domainModule) {
      if (domainModule == null) {
        throw new NullPointerException("domainModule");
      }
      this.domainModule = domainModule;
      return this;
    }

    public Builder indexInteractorModule(IndexInteractorModule indexInteractorModule) {
      if (indexInteractorModule == null) {
        throw new NullPointerException("indexInteractorModule");
      }
      this.indexInteractorModule = indexInteractorModule;
      return this;
    }

    public Builder commonInteractorModule(CommonInteractorModule commonInteractorModule) {
      if (commonInteractorModule == null) {
        throw new NullPointerException("commonInteractorModule");
      }
      this.commonInteractorModule = commonInteractorModule;
      return this;
    }

    public Builder communityInteractorModule(CommunityInteractorModule communityInteractorModule) {
      if (communityInteractorModule == null) {
        throw new NullPointerException("communityInteractorModule");
      }
      this.communityInteractorModule = communityInteractorModule;
      return this;
    }

    public Builder voiceInteractorModule(VoiceInteractorModule voiceInteractorModule) {
      if (voiceInteractorModule == null) {
        throw new NullPointerException("voiceInteractorModule");
      }
      this.voiceInteractorModule = voiceInteractorModule;
      return this;
    }
  }
}
