package com.cb.target.interactor;

import com.cb.target.entity.HomeBean;
import com.cb.target.entity.InviteBean;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.entity.VoiceBean;
import com.cb.target.listener.OnFinishedListener;

import retrofit.mime.MultipartTypedOutput;

/**
 * CommonInteractorImpl returns from each method at once and reports later through the listener:
 * onFinished for a server reply, onNetError for a transport failure.
 */
public interface CommonInteractor {
    /**
     * 登录功能
     *
     * @param member
     * @param onFinishedListener
     */
    void getLogin(MemberBean member, OnFinishedListener onFinishedListener);


    /**
     * @param phone
     * @param passwd
     * @param onFinishedListener
     */
    void getData(String phone, String passwd, OnFinishedListener onFinishedListener);


    /**
     * 判断手机号码是否存在
     *
     * @param registBean
     * @param onFinishedListener
     */
    void isRegist(RegistBean registBean, OnFinishedListener onFinishedListener);

    /**
     * 获取验证码
     *
     * @param registBean
     * @param onFinishedListener
     */
    void getCoding(RegistBean registBean, OnFinishedListener onFinishedListener);

    /**
     * 注册
     *
     * @param registBean
     * @param onFinishedListener
     */
    void regist(RegistBean registBean, OnFinishedListener onFinishedListener);


    /**
     * 重置密码
     *
     * @param registBean
     * @param onFinishedListener
     */
    void resetPwd(RegistBean registBean, OnFinishedListener onFinishedListener);

    /**
     * 上传信息
     *
     * @param multipartTypedOutput
     * @param onFinishedListener
     */
    void vita(MultipartTypedOutput multipartTypedOutput, OnFinishedListener onFinishedListener);


    /**
     * @param user
     * @param onFinishedListener
     */
    void favor(UserBean user, OnFinishedListener onFinishedListener);


    /**
     * 编辑
     *
     * @param user
     * @param onFinishedListener
     */
    void edit(UserBean user, OnFinishedListener onFinishedListener);


    /**
     * @param options
     * @param onFinishedListener
     */
    void options(OptionsBean options, OnFinishedListener onFinishedListener);

    /**
     * 个人信息框
     *
     * @param options
     * @param onFinishedListener
     */
    void showVita(OptionsBean options, OnFinishedListener onFinishedListener);


    /**
     * 消息接口
     *
     * @param options
     * @param onFinishedListener
     */
    void message(OptionsBean options, OnFinishedListener onFinishedListener);

    /**
     * The reply is a list model of raw HashMaps and carries no apiId.
     */
    void details(OptionsBean options, OnFinishedListener onFinishedListener);

    /**
     * CommonInteractorImpl tags this reply with apiId 11.
     */
    void deleteCollect(HomeBean homeBean, OnFinishedListener onFinishedListener);

    /**
     * 获取APP最新版本信息
     */
    void getVersionInfo(VersionInfoBean versionInfoBean, OnFinishedListener onFinishedListener);

    /**
     * 退出登录
     *
     * @param options
     * @param onFinishedListener
     */
    void loginOut(OptionsBean options, OnFinishedListener onFinishedListener);

    /**
     * Untagged list reply of raw HashMaps.
     */
    void getFavorVoice(UserBean user,OnFinishedListener onFinishedListener);

    /**
     * CommonInteractorImpl tags this reply with apiId 15.
     */
    void deleteVoice(VoiceBean voiceBean,OnFinishedListener onFinishedListener);

    /**
     * Takes an InviteBean. The reply is an untagged list of HashMaps.
     */
    void getInvite(InviteBean inviteBean,OnFinishedListener onFinishedListener);
}
