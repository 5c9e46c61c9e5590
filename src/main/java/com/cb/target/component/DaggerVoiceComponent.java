/*
 * Connects the voice and video screens to a VoicePresenter. A Builder holding a VoiceModule and an
 * AppComponent is checked in build(). initialize then wires the module's view provider and an
 * AppComponent-backed interactor provider into one presenter provider, which five members
 * injectors share. VideoPlayActivity and VideoFullPlayActivity get no stored injector, so their
 * inject methods do nothing to the object.
 */
package com.cb.target.component;

import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.VoiceModule;
import com.cb.target.modules.VoiceModule_ProvideViewFactory;
import com.cb.target.modules.VoiceModule_ProvideVoicePresenterFactory;
import com.cb.target.ui.activity.MVoiceActivity;
import com.cb.target.ui.activity.MVoiceActivity_MembersInjector;
import com.cb.target.ui.activity.VideoFullPlayActivity;
import com.cb.target.ui.activity.VideoPlayActivity;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.activity.VoiceDetailActivity_MembersInjector;
import com.cb.target.ui.fragment.VideoFragment;
import com.cb.target.ui.fragment.VideoFragment_MembersInjector;
import com.cb.target.ui.fragment.VoiceFragment;
import com.cb.target.ui.fragment.VoiceFragment_MembersInjector;
import com.cb.target.ui.fragment.home.MVideoFragment;
import com.cb.target.ui.fragment.home.MVideoFragment_MembersInjector;
import com.cb.target.ui.presenter.VoicePresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerVoiceComponent implements VoiceComponent {
  /**
   * Supplies the ViewControlListener to the presenter factory; it depends only on the VoiceModule.
   */
  private Provider<ViewControlListener> provideViewProvider;

  private Provider<VoiceInteractor> getVoiceInteractorProvider;

  private Provider<VoicePresenter> provideVoicePresenterProvider;

  private MembersInjector<VoiceFragment> voiceFragmentMembersInjector;

  private MembersInjector<VideoFragment> videoFragmentMembersInjector;

  private MembersInjector<VoiceDetailActivity> voiceDetailActivityMembersInjector;

  private MembersInjector<MVideoFragment> mVideoFragmentMembersInjector;

  private MembersInjector<MVoiceActivity> mVoiceActivityMembersInjector;

  /**
   * Called only from build() once both inputs are known to be set, so the assert cannot fail
   * there; it only runs when assertions are enabled.
   */
  private DaggerVoiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call takes the field's value at that moment, so the order view provider,
   * interactor provider, presenter provider, injectors must stay as is or null providers get
   * passed along.
   */
  private void initialize(final Builder builder) {
    this.provideViewProvider = VoiceModule_ProvideViewFactory.create(builder.voiceModule);

    // Reads builder.appComponent on every get(), so the AppComponent is queried each time a
    // VoiceInteractor is needed rather than once at build time.
    this.getVoiceInteractorProvider =
        new Factory<VoiceInteractor>() {
          @Override
          public VoiceInteractor get() {
            VoiceInteractor provided = builder.appComponent.getVoiceInteractor();
            // A null VoiceInteractor from the AppComponent fails here with NullPointerException
            // instead of being passed to the presenter.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.provideVoicePresenterProvider =
        VoiceModule_ProvideVoicePresenterFactory.create(
            builder.voiceModule, provideViewProvider, getVoiceInteractorProvider);

    // Each of the five injectors pairs a no-op injector with the shared presenter provider; adding
    // a voice screen needs a field, a line here and an inject override.
    this.voiceFragmentMembersInjector =
        VoiceFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideVoicePresenterProvider);

    this.videoFragmentMembersInjector =
        VideoFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideVoicePresenterProvider);

    this.voiceDetailActivityMembersInjector =
        VoiceDetailActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideVoicePresenterProvider);

    this.mVideoFragmentMembersInjector =
        MVideoFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideVoicePresenterProvider);

    this.mVoiceActivityMembersInjector =
        MVoiceActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideVoicePresenterProvider);
  }

  @Override
  public void inject(VoiceFragment fragment) {
    voiceFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VideoFragment fragment) {
    videoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VoiceDetailActivity activity) {
    voiceDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(VideoPlayActivity activity) {
    // No injector field exists for this type; the no-op injector is obtained on each call and
    // leaves the activity unchanged.
    MembersInjectors.<VideoPlayActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(VideoFullPlayActivity activity) {
    MembersInjectors.<VideoFullPlayActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(MVideoFragment activity) {
    mVideoFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MVoiceActivity activity) {
    mVoiceActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public VoicePresenter getVoicePresenter() {
    // Goes to the same provider the injectors use, so a caller can obtain a presenter without
    // being injected.
    return provideVoicePresenterProvider.get();
  }

  /**
   * Setters may be called in any order, repeated calls keep the last value, and both must be set
   * before build().
   */
  public static final class Builder {
    private VoiceModule voiceModule;
    private AppComponent appComponent;

    private Builder() {}

    public VoiceComponent build() {
      // Missing inputs fail here with IllegalStateException, when the component is built and
      // before any provider is created.
      if (voiceModule == null) {
        throw new IllegalStateException("voiceModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerVoiceComponent(this);
    }

    public Builder voiceModule(VoiceModule voiceModule) {
      // Null is rejected at once with NullPointerException, so build() finds a null field only
      // when the setter was never called.
      if (voiceModule == null) {
        throw new NullPointerException("voiceModule");
      }
      this.voiceModule = voiceModule;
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
