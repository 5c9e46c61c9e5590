/*
 * Implements CommonComponent by building, once at construction, a provider for CommonPresenter and
 * one members injector per injectable class, all sharing that presenter provider. The presenter
 * provider combines a view listener from CommonModule with a CommonInteractor fetched from the
 * AppComponent held by the builder. Each inject overload forwards to its own injector, and
 * getCommonPresenter asks the presenter provider directly. The Builder requires both the
 * CommonModule and the AppComponent, and the private constructor wires everything in initialize.
 */
package com.cb.target.component;

import com.cb.target.interactor.CommonInteractor;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.CommonModule;
import com.cb.target.modules.CommonModule_ProvideCommonPresenterFactory;
import com.cb.target.modules.CommonModule_ProvideViewFactory;
import com.cb.target.ui.activity.AboutActivity;
import com.cb.target.ui.activity.AboutActivity_MembersInjector;
import com.cb.target.ui.activity.EditActivity;
import com.cb.target.ui.activity.EditActivity_MembersInjector;
import com.cb.target.ui.activity.FavorActivity;
import com.cb.target.ui.activity.FavorActivity_MembersInjector;
import com.cb.target.ui.activity.InviteActivity;
import com.cb.target.ui.activity.InviteActivity_MembersInjector;
import com.cb.target.ui.activity.LoginActivity;
import com.cb.target.ui.activity.LoginActivity_MembersInjector;
import com.cb.target.ui.activity.MessageActivity;
import com.cb.target.ui.activity.MessageActivity_MembersInjector;
import com.cb.target.ui.activity.MessageDetails;
import com.cb.target.ui.activity.MessageDetails_MembersInjector;
import com.cb.target.ui.activity.OptionsActivity;
import com.cb.target.ui.activity.OptionsActivity_MembersInjector;
import com.cb.target.ui.activity.RegistActivity;
import com.cb.target.ui.activity.RegistActivity_MembersInjector;
import com.cb.target.ui.activity.ResetpwdActivity;
import com.cb.target.ui.activity.ResetpwdActivity_MembersInjector;
import com.cb.target.ui.activity.SettingActivity;
import com.cb.target.ui.activity.SettingActivity_MembersInjector;
import com.cb.target.ui.activity.VitaActivaty;
import com.cb.target.ui.activity.VitaActivaty_MembersInjector;
import com.cb.target.ui.fragment.ArticleFragment;
import com.cb.target.ui.fragment.ArticleFragment_MembersInjector;
import com.cb.target.ui.fragment.FavorVoiceFragment;
import com.cb.target.ui.fragment.FavorVoiceFragment_MembersInjector;
import com.cb.target.ui.fragment.UserFragment;
import com.cb.target.ui.fragment.UserFragment_MembersInjector;
import com.cb.target.ui.presenter.CommonPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerCommonComponent implements CommonComponent {
  /**
   * Supplies the ViewControlListener from the module instance given to the builder, and is handed
   * to the presenter factory below.
   */
  private Provider<ViewControlListener> provideViewProvider;
  private Provider<CommonInteractor> getCommonInteractorProvider;
  /**
   * Not wrapped in ScopedProvider, so despite the component's activity scope nothing in this class
   * caches the presenter; each get() goes back to the factory.
   */
  private Provider<CommonPresenter> provideCommonPresenterProvider;
  private MembersInjector<UserFragment> userFragmentMembersInjector;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  private MembersInjector<RegistActivity> registActivityMembersInjector;
  private MembersInjector<ResetpwdActivity> resetpwdActivityMembersInjector;
  private MembersInjector<VitaActivaty> vitaActivatyMembersInjector;
  private MembersInjector<FavorActivity> favorActivityMembersInjector;
  private MembersInjector<EditActivity> editActivityMembersInjector;
  private MembersInjector<OptionsActivity> optionsActivityMembersInjector;
  private MembersInjector<MessageActivity> messageActivityMembersInjector;
  private MembersInjector<MessageDetails> messageDetailsMembersInjector;
  private MembersInjector<AboutActivity> aboutActivityMembersInjector;
  private MembersInjector<SettingActivity> settingActivityMembersInjector;
  private MembersInjector<ArticleFragment> articleFragmentMembersInjector;
  private MembersInjector<FavorVoiceFragment> favorVoiceFragmentMembersInjector;
  private MembersInjector<InviteActivity> inviteActivityMembersInjector;

  private DaggerCommonComponent(Builder builder) {
    // This is enforced only when assertions are enabled, and build() is the only caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependencies. The view and interactor providers must exist before the
   * presenter factory is created, and the presenter provider must exist before any members
   * injector, since each is passed by reference at creation time.
   */
  private void initialize(final Builder builder) {


    this.provideViewProvider =
        CommonModule_ProvideViewFactory.create(builder.commonModule);

    // This anonymous factory asks the parent AppComponent on each get(), reading
    // builder.appComponent at call time, so the builder stays referenced for the life of this
    // component. A null from the parent is rejected here with NullPointerException instead of
    // reaching the presenter.
    this.getCommonInteractorProvider =
        new Factory<CommonInteractor>() {
          @Override
          public CommonInteractor get() {
            CommonInteractor provided = builder.appComponent.getCommonInteractor();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The factory receives the module, the view provider and the interactor provider, so a
    // presenter request can reach up to the parent's getCommonInteractor().
    this.provideCommonPresenterProvider =
        CommonModule_ProvideCommonPresenterFactory.create(
            builder.commonModule, provideViewProvider, getCommonInteractorProvider);

    // Every injector below is created the same way: a no-op injector as the first argument and the
    // shared presenter provider as the second. All fifteen classes therefore draw presenters from
    // the same source.
    this.userFragmentMembersInjector =
        UserFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.registActivityMembersInjector =
        RegistActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.resetpwdActivityMembersInjector =
        ResetpwdActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.vitaActivatyMembersInjector =
        VitaActivaty_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.favorActivityMembersInjector =
        FavorActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.editActivityMembersInjector =
        EditActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.optionsActivityMembersInjector =
        OptionsActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.messageActivityMembersInjector =
        MessageActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.messageDetailsMembersInjector =
        MessageDetails_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.aboutActivityMembersInjector =
        AboutActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.settingActivityMembersInjector =
        SettingActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.articleFragmentMembersInjector =
        ArticleFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.favorVoiceFragmentMembersInjector =
        FavorVoiceFragment_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);

    this.inviteActivityMembersInjector =
        InviteActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideCommonPresenterProvider);
  }

  /**
   * Each inject overload forwards to the injector built for that exact class in initialize. Adding
   * a new target needs a field, an injector assignment there and an overload here.
   */
  @Override
  public void inject(UserFragment activity) {
    userFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegistActivity activity) {
    registActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ResetpwdActivity resetpwdActivity) {
    resetpwdActivityMembersInjector.injectMembers(resetpwdActivity);
  }

  @Override
  public void inject(VitaActivaty vitaActivaty) {
    vitaActivatyMembersInjector.injectMembers(vitaActivaty);
  }

  @Override
  public void inject(FavorActivity favorActivity) {
    favorActivityMembersInjector.injectMembers(favorActivity);
  }

  @Override
  public void inject(EditActivity editActivity) {
    editActivityMembersInjector.injectMembers(editActivity);
  }

  @Override
  public void inject(OptionsActivity optionsActivity) {
    optionsActivityMembersInjector.injectMembers(optionsActivity);
  }

  @Override
  public void inject(MessageActivity messageActivity) {
    messageActivityMembersInjector.injectMembers(messageActivity);
  }

  @Override
  public void inject(MessageDetails messageDetails) {
    messageDetailsMembersInjector.injectMembers(messageDetails);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    aboutActivityMembersInjector.injectMembers(aboutActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingActivityMembersInjector.injectMembers(settingActivity);
  }

  @Override
  public void inject(ArticleFragment activity) {
    // Fragment targets use the same presenter provider as activities; nothing here distinguishes
    // them.
    articleFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FavorVoiceFragment activity) {
    favorVoiceFragmentMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(InviteActivity activity) {
    inviteActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public CommonPresenter getCommonPresenter() {
    // Each call goes to the uncached provider, so repeated calls are not guaranteed to return the
    // same presenter.
    return provideCommonPresenterProvider.get();
  }

  /**
   * Unlike DaggerAppComponent's builder, no module has a default here, so both fields must be set
   * before build().
   */
  public static final class Builder {
    private CommonModule commonModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Setters reject null immediately with NullPointerException. build() throws
     * IllegalStateException for any field left unset, checking commonModule first, so with both
     * missing the message names commonModule.
     */
    public CommonComponent build() {
      if (commonModule == null) {
        throw new IllegalStateException("commonModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerCommonComponent(this);
    }

    /**
     * This module instance is shared by the view and presenter factories, so both see the same
     * CommonModule state.
     */
    public Builder commonModule(CommonModule commonModule) {
      if (commonModule == null) {
        throw new NullPointerException("commonModule");
      }
      this.commonModule = commonModule;
      return this;
    }

    /**
     * The parent supplies the CommonInteractor. Whichever AppComponent is stored here at the
     * moment of each interactor request is the one used, because the anonymous factory reads this
     * field at call time.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
