/*
 * Declares the requests a view can start for login, registration, password reset, profile upload
 * and edit, favorites, messages, version checks, logout and invitations. Every method returns
 * void, so any result has to reach the caller by another route.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.HomeBean;
import com.cb.target.entity.InviteBean;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.entity.VoiceBean;

import retrofit.mime.MultipartTypedOutput;

public interface CommonPresenter {
    void getLogin(MemberBean bean);

    /**
     * This is the only method here that takes raw strings, the mobile and the password, instead of
     * a request bean.
     */
    void getData(String loginMobile, String loginPassword);

    void isRegist(RegistBean registBean);

    void getCoding(RegistBean registBean);

    void regist(RegistBean registBean);
    void resetPwd(RegistBean registBean);

    /**
     * Takes a Retrofit multipart body rather than a bean, so the caller must build the upload
     * parts before calling.
     */
    void vita(MultipartTypedOutput file);

    void favor(UserBean userBean);

    void edit(UserBean userBean);

    void options(OptionsBean optionsBean);

    void showVita(OptionsBean optionsBean);

    void message(OptionsBean optionsBean);

    void details(OptionsBean optionsBean);

    void deleteCollect(HomeBean bean);

    void getVersionInfo(VersionInfoBean versionInfoBean);

    void loginOut(OptionsBean optionsBean);

    void getFavorVoice(UserBean userBean);

    void deleteVoice(VoiceBean voiceBean);

    void getInvite(InviteBean inviteBean);
}
