/*
 * Connects a view to a CommonInteractor. Each request method hands its argument, unchanged, to the
 * interactor method of the same name, with this object as the OnFinishedListener. The two
 * callbacks pass whatever comes back straight to the ViewControlListener. The only state is the
 * two references set in the constructor. Every result, whichever request caused it, reaches the
 * view through the same setDatas call.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.InviteBean;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.entity.VoiceBean;
import com.cb.target.interactor.CommonInteractor;
import com.cb.target.listener.OnFinishedListener;
import com.cb.target.listener.ViewControlListener;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;

/**
 * Acting as its own OnFinishedListener<BaseModel> lets every request pass this, instead of
 * creating a listener per call.
 */
public class CommonPresenterImpl implements CommonPresenter, OnFinishedListener<BaseModel> {
    /**
     * Must be non-null by the time any callback arrives, since both callbacks dereference it
     * without a check.
     */
    private ViewControlListener viewControlListener;
    /**
     * Must be non-null before any request method runs, because each one calls it directly.
     */
    private CommonInteractor commonInteractor;

    public CommonPresenterImpl(ViewControlListener viewControlListener, CommonInteractor commonInteractor) {
        this.viewControlListener = viewControlListener;
        this.commonInteractor = commonInteractor;
    }

    /**
     * The result is forwarded with no mark of which request produced it. After getLogin and then
     * getVersionInfo, the view gets two setDatas calls and must tell them apart from the BaseModel
     * contents.
     */
    @Override public void onFinished(BaseModel baseModelItem) {
        viewControlListener.setDatas(baseModelItem);
    }
    /**
     * Retrofit failures go to netError instead of setDatas, so the view handles errors on a
     * separate path.
     */
    @Override public void onNetError(RetrofitError error) {
        viewControlListener.netError(error);
    }
    @Override public void getLogin(MemberBean bean) {
        commonInteractor.getLogin(bean,this);
    }
    /**
     * The two strings are passed on in the same order, mobile first and password second.
     */
    @Override public void getData(String loginMobile, String loginPassword) {
        commonInteractor.getData(loginMobile,loginPassword,this);
    }
    @Override public void isRegist(RegistBean bean) {
        commonInteractor.isRegist(bean,this);
    }
    @Override public void getCoding(RegistBean bean) {
        commonInteractor.getCoding(bean,this);
    }
    @Override public void regist(RegistBean bean) {
        commonInteractor.regist(bean,this);
    }
    @Override public void resetPwd(RegistBean bean) {
        commonInteractor.resetPwd(bean,this);
    }
    /**
     * The multipart body goes through as the caller built it; no parts are added here.
     */
    @Override public void vita(MultipartTypedOutput file) {
        commonInteractor.vita(file,this);
    }

    @Override public void favor(UserBean bean) {
        commonInteractor.favor(bean,this);
    }

    @Override public void edit(UserBean bean) {
        commonInteractor.edit(bean,this);
    }
    @Override public void options(OptionsBean bean) {
        commonInteractor.options(bean,this);
    }
    @Override public void showVita(OptionsBean bean) {commonInteractor.showVita(bean,this);}
    @Override public void message(OptionsBean bean) {commonInteractor.message(bean,this);}
    @Override public void details(OptionsBean bean) {commonInteractor.details(bean,this);}
    @Override public void deleteCollect(HomeBean homeBean) {
        commonInteractor.deleteCollect(homeBean,this);
    }

    @Override
    public void getVersionInfo(VersionInfoBean versionInfoBean) {
        commonInteractor.getVersionInfo(versionInfoBean,this);
    }

    @Override public void loginOut(OptionsBean bean) {
        commonInteractor.loginOut(bean,this);
    }

    @Override public void getFavorVoice(UserBean bean) {
        commonInteractor.getFavorVoice(bean,this);
    }

    @Override public void deleteVoice(VoiceBean bean) {
        commonInteractor.deleteVoice(bean,this);
    }

    @Override public void getInvite(InviteBean bean) {
        commonInteractor.getInvite(bean,this);
    }
}
