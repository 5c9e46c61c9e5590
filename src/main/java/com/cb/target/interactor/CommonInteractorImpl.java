/*
 * Implements CommonInteractor by forwarding each request object to the injected CommonApi with an
 * anonymous Retrofit callback. The outcome is relayed to the caller's OnFinishedListener. Each
 * method returns at once; the reply later reaches the listener through onFinished with the whole
 * BaseModel, or through onNetError with the RetrofitError. Some success handlers first stamp an
 * AppConfig id onto the model with setApiId, so one listener shared by several calls can branch on
 * it. The class keeps no state besides the API handle and never inspects the reply body or the raw
 * Response.
 */
package com.cb.target.interactor;

import com.cb.target.AppConfig;
import com.cb.target.api.CommonApi;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.InviteBean;
import com.cb.target.entity.LoginBean;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.MessageBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.entity.ShowvitaBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.entity.VoiceBean;
import com.cb.target.listener.OnFinishedListener;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

public class CommonInteractorImpl implements CommonInteractor {
    /**
     * Set once by the constructor and used by every method; a null here shows up as a
     * NullPointerException on the first request, not at construction.
     */
    CommonApi getCommonApi;

    @Inject
    public CommonInteractorImpl(CommonApi getCommonApi) {
        this.getCommonApi = getCommonApi;
    }

    /**
     * Sends the MemberBean unchanged and passes the BaseModel<UserBean> reply on untagged; the
     * listener is final because the anonymous callback captures it.
     */
    @Override
    public void getLogin(MemberBean memberBean, final OnFinishedListener listener) {
        getCommonApi.getLogin(memberBean, new Callback<BaseModel<UserBean>>() {
            @Override
            public void success(BaseModel<UserBean> userBeanBaseModel, Response response) {
                listener.onFinished(userBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit routes network, HTTP-status and conversion errors here; the error goes
                // to the listener unchanged and onFinished is not called for this request.
                listener.onNetError(error);

            }
        });
    }

    /**
     * Hands phone and passwd to the API without checking them here. The reply has the same
     * BaseModel<UserBean> type as getLogin and is also untagged, so a listener serving both cannot
     * tell them apart by an id set in this class.
     */
    @Override
    public void getData(String phone, String passwd, final OnFinishedListener listener) {
        getCommonApi.getData(phone, passwd, new Callback<BaseModel<UserBean>>() {
            @Override
            public void success(BaseModel<UserBean> userBeanBaseModel, Response response) {
                listener.onFinished(userBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);

            }
        });
    }


    /**
     * The Integer reply is passed on untagged, unlike getCoding, regist and resetPwd, which take
     * the same RegistBean but tag their replies.
     */
    @Override
    public void isRegist(RegistBean registBean, final OnFinishedListener listener) {
        getCommonApi.isRegist(registBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                listener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Tags the reply with AppConfig.SMSCODE, so a shared listener can pick out the code request
     * from the other RegistBean calls.
     */
    @Override
    public void getCoding(RegistBean registBean, final OnFinishedListener listener) {
        getCommonApi.getCoding(registBean, new Callback<BaseModel<Integer>>() {
            // The raw BaseModel parameter still overrides success of Callback<BaseModel<Integer>>
            // by erasure, so nothing in this handler depends on the payload being an Integer.
            @Override
            public void success(BaseModel baseModel, Response response) {
                // Stamped before onFinished, so the id is already set when the listener runs.
                baseModel.setApiId(AppConfig.SMSCODE);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }


    /**
     * Uses the same RegistBean type as isRegist, getCoding and resetPwd; the four differ only in
     * endpoint, reply payload and the tag they put on the reply.
     */
    @Override
    public void regist(RegistBean registBean, final OnFinishedListener listener) {
        getCommonApi.regist(registBean, new Callback<BaseModel<LoginBean>>() {
            @Override
            public void success(BaseModel<LoginBean> loginBeanBaseModel, Response response) {
                // Tagged 2. The payload is a LoginBean.
                loginBeanBaseModel.setApiId(AppConfig.REGIST);
                listener.onFinished(loginBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }


    /**
     * Tags the reply with AppConfig.RESETPWD and, like getCoding, overrides success with a raw
     * BaseModel.
     */
    @Override
    public void resetPwd(RegistBean registBean, final OnFinishedListener listener) {
        getCommonApi.resetPwd(registBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                baseModel.setApiId(AppConfig.RESETPWD);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Uploads a multipart body the caller has already built, so this class controls neither its
     * parts nor their order; the Integer reply goes on untagged.
     */
    @Override
    public void vita(MultipartTypedOutput multipartTypedOutput, final OnFinishedListener listener) {
        getCommonApi.vita(multipartTypedOutput, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                listener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * favor, edit, details, getFavorVoice and getInvite all expect a BaseModel that wraps a
     * BaseListModel of raw HashMaps. Rows are therefore read by key without type checks, and none
     * of these five tags its reply.
     */
    @Override
    public void favor(UserBean user, final OnFinishedListener onFinishedListener) {
        getCommonApi.favor(user, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * 编辑
     *
     * @param user
     * @param onFinishedListener
     */
    @Override
    public void edit(UserBean user, final OnFinishedListener onFinishedListener) {
        // Sends the UserBean being edited; the reply is read as a list of maps, not as a single
        // user record.
        getCommonApi.edit(user, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * The Integer reply stays untagged, whereas showVita and message take the same OptionsBean and
     * tag theirs.
     */
    @Override
    public void options(OptionsBean optionsBean, final OnFinishedListener onFinishedListener) {
        getCommonApi.options(optionsBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * 个人信息框
     *
     * @param options
     * @param onFinishedListener
     */
    @Override
    public void showVita(OptionsBean options, final OnFinishedListener onFinishedListener) {
        // Tagged AppConfig.ShowVita; the payload is a typed ShowvitaBean, not a map list.
        getCommonApi.showVita(options, new Callback<BaseModel<ShowvitaBean>>() {
            @Override
            public void success(BaseModel<ShowvitaBean> showvitaBeanBaseModel, Response response) {
                showvitaBeanBaseModel.setApiId(AppConfig.ShowVita);
                onFinishedListener.onFinished(showvitaBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * 消息接口
     *
     * @param options
     * @param onFinishedListener
     */
    @Override
    public void message(OptionsBean options, final OnFinishedListener onFinishedListener) {
        // Tagged 9.
        getCommonApi.message(options, new Callback<BaseModel<MessageBean>>() {
            @Override
            public void success(BaseModel<MessageBean> messageBeanBaseModel, Response response) {
                // Uses AppConfig.Message as the tag, which lets the listener treat the payload as
                // a MessageBean.
                messageBeanBaseModel.setApiId(AppConfig.Message);
                onFinishedListener.onFinished(messageBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * Takes the same OptionsBean as options and showVita, but the reply is a map list and is left
     * untagged.
     */
    @Override
    public void details(OptionsBean options, final OnFinishedListener onFinishedListener) {
        getCommonApi.details(options, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * The Integer reply is tagged AppConfig.Collect_Delete. deleteVoice returns the same payload
     * type but tags Voice_Delete, and that tag is the only way a shared listener can tell the two
     * deletions apart.
     */
    @Override
    public void deleteCollect(HomeBean homeBean, final OnFinishedListener onFinishedListener) {
        getCommonApi.deleteCollect(homeBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                integerBaseModel.setApiId(AppConfig.Collect_Delete);
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });

    }

    /**
     * 获取APP最新版本信息
     */
    @Override
    public void getVersionInfo(VersionInfoBean versionInfoBean, final OnFinishedListener onFinishedListener) {
        // Both the request and the reply payload are VersionInfoBean, and the reply is passed on
        // untagged.
        getCommonApi.getVersionInfo(versionInfoBean, new Callback<BaseModel<VersionInfoBean>>() {
            @Override
            public void success(BaseModel<VersionInfoBean> versionInfoBeanBaseModel, Response response) {
                onFinishedListener.onFinished(versionInfoBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param options
     * @param onFinishedListener
     */
    @Override
    public void loginOut(OptionsBean options, final OnFinishedListener onFinishedListener) {
        // Only reports the server's answer; nothing here changes any login state on either path.
        getCommonApi.loginOut(options, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getFavorVoice(UserBean user, final OnFinishedListener onFinishedListener) {
        getCommonApi.getFavorVoice(user, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * Passes the VoiceBean straight through and tags the Integer reply with
     * AppConfig.Voice_Delete.
     */
    @Override
    public void deleteVoice(VoiceBean voiceBean, final OnFinishedListener onFinishedListener) {
        getCommonApi.deleteVoice(voiceBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                integerBaseModel.setApiId(AppConfig.Voice_Delete);
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * Takes an InviteBean and sends the untagged map-list reply down the same path as favor.
     */
    @Override
    public void getInvite(InviteBean inviteBean, final OnFinishedListener onFinishedListener) {
        getCommonApi.getInvite(inviteBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }
}
