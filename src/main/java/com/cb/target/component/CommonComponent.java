/*
 * Declares an activity-scoped injector that builds CommonPresenter from CommonModule plus the
 * CommonInteractor borrowed from AppComponent, and injects that presenter into the listed
 * activities and fragments. It cannot be built without an AppComponent instance, since that is
 * where its interactor comes from, and DaggerCommonComponent implements it.
 */
package com.cb.target.component;

import com.cb.target.ActivityScope;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.activity.AboutActivity;
import com.cb.target.ui.activity.EditActivity;
import com.cb.target.ui.activity.FavorActivity;
import com.cb.target.ui.activity.InviteActivity;
import com.cb.target.ui.activity.LoginActivity;
import com.cb.target.ui.activity.MessageActivity;
import com.cb.target.ui.activity.MessageDetails;
import com.cb.target.ui.activity.OptionsActivity;
import com.cb.target.ui.activity.RegistActivity;
import com.cb.target.ui.activity.ResetpwdActivity;
import com.cb.target.ui.activity.SettingActivity;
import com.cb.target.ui.activity.VitaActivaty;
import com.cb.target.ui.fragment.ArticleFragment;
import com.cb.target.ui.fragment.FavorVoiceFragment;
import com.cb.target.ui.fragment.UserFragment;
import com.cb.target.ui.presenter.CommonPresenter;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class,
        modules = {
                CommonModule.class
        })
public interface CommonComponent {
    // Returns a presenter directly, for code that is not one of the injected classes. In
    // DaggerCommonComponent the provider behind it is not wrapped in a caching provider.
    CommonPresenter getCommonPresenter();

    // Overloads are chosen by the argument's declared type at compile time, so pass the concrete
    // class rather than a base-typed reference.
    void inject(UserFragment fragment);

    void inject(LoginActivity activity);

    void inject(RegistActivity activity);

    void inject(ResetpwdActivity resetpwdActivity);

    void inject(VitaActivaty vitaActivaty);

    void inject(FavorActivity favorActivity);

    void inject(EditActivity editActivity);

    void inject(OptionsActivity optionsActivity);

    void inject(MessageActivity messageActivity);

    void inject(MessageDetails messageDetails);

    void inject(AboutActivity aboutActivity);

    void inject(SettingActivity settingActivity);

    void inject(ArticleFragment fragment);

    void inject(FavorVoiceFragment fragment);
    void inject(InviteActivity activity);
}
