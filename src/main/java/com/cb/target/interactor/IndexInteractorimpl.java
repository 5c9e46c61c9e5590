/*
 * Bridges IndexApi's asynchronous Retrofit endpoints to OnFinishedListener for the home screen.
 * Every method hands its request to one IndexApi call with an anonymous Callback and returns
 * before the reply arrives. success forwards the decoded BaseModel to onFinished, and failure
 * forwards the RetrofitError to onNetError. Ten success paths first stamp an AppConfig constant
 * into the model's apiId so that a listener shared by several requests can tell replies apart;
 * getInfo, getIndexImage, uploadImage, getVersionInfo, getSearchResult, getSearchHot and vita skip
 * this. All calls share the one IndexApi set by the constructor.
 */
package com.cb.target.interactor;

import com.cb.target.AppConfig;
import com.cb.target.api.IndexApi;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.CountBean;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.listener.OnFinishedListener;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

public class IndexInteractorimpl implements IndexInteractor {
    /**
     * Retrofit proxy for every home-screen request; if it were null, each method would throw
     * NullPointerException before sending anything.
     */
    IndexApi getIndexApi;

    @Inject
    public IndexInteractorimpl(IndexApi getIndexApi) {
        this.getIndexApi = getIndexApi;
    }

    @Override
    public void getInfo(final OnFinishedListener onFinishedListener) {
        // The reply arrives as a raw BaseModel and is forwarded without an apiId.
        getIndexApi.getUser(new Callback<BaseModel>() {
            @Override
            public void success(BaseModel getdata, Response response) {
                onFinishedListener.onFinished(getdata);
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure path forwards the RetrofitError unchanged; no BaseModel exists
                // here, so no apiId is attached.
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getIndexImage(UserBean userBean,final OnFinishedListener onFinishedListener) {
        // A page of HashMap rows is delivered untagged, unlike getIndexList's, which carries
        // Home_ListView.
        getIndexApi.getIndexImage(userBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> formDatas, Response response) {
                    onFinishedListener.onFinished(formDatas);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void uploadImage(MultipartTypedOutput mtp,final OnFinishedListener onFinishedListener) {
        getIndexApi.uploadImage(mtp, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                onFinishedListener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * onFinishedListener is not declared final, yet the anonymous Callback reads it. This compiles
     * only because the parameter is never reassigned and so counts as effectively final (Java 8
     * and later); assigning to it would break compilation.
     */
    @Override
    public void getIndexList(UserBean userBean,OnFinishedListener onFinishedListener) {
        getIndexApi.getIndexList(userBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseListModelBaseModel, Response response) {
                // Tagging happens before onFinished, so the listener already sees Home_ListView on
                // the model it receives.
                baseListModelBaseModel.setApiId(AppConfig.Home_ListView);
                onFinishedListener.onFinished(baseListModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getCommentCount(UserBean userBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getCommentCount(userBean, new Callback<BaseModel<CountBean>>() {
            @Override
            public void success(BaseModel<CountBean> countBeanBaseModel, Response response) {
                // CountBean is the only payload type in this class used for comment counts, and it
                // is tagged Comment_Count.
                countBeanBaseModel.setApiId(AppConfig.Comment_Count);
                onFinishedListener.onFinished(countBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getCommentSave(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        // Saving a comment, saving a favourite and deleting a favourite all reply with
        // BaseModel<Integer>. Each reply is tagged with the AppConfig constant named after its
        // action, because the payload type alone cannot identify which request answered.
        getIndexApi.getCommentSave(homeBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModelBaseModel, Response response) {
                baseModelBaseModel.setApiId(AppConfig.Comment_Save);
                onFinishedListener.onFinished(baseModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getCollectSave(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getCollectSave(homeBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModelBaseModel, Response response) {
                baseModelBaseModel.setApiId(AppConfig.Collect_Save);
                onFinishedListener.onFinished(baseModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void deleteCollect(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.deleteCollect(homeBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModelBaseModel, Response response) {
                baseModelBaseModel.setApiId(AppConfig.Collect_Delete);
                onFinishedListener.onFinished(baseModelBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getCommentDetail(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getCommentDetail(homeBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> homeData, Response response) {
                // The comment-detail list is tagged Comment_Detail, while the list replies of
                // getIndexImage, getSearchResult and getSearchHot carry no tag.
                homeData.setApiId(AppConfig.Comment_Detail);
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void deleteComment(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.deleteComment(homeBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> homeData, Response response) {
                // Tagged Comment_Delete before delivery, in the same order as getCommentSave.
                homeData.setApiId(AppConfig.Comment_Delete);
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getVersionInfo(VersionInfoBean versionInfo, final OnFinishedListener onFinishedListener) {
        getIndexApi.getVersionInfo(versionInfo, new Callback<BaseModel<VersionInfoBean>>() {
            @Override
            public void success(BaseModel<VersionInfoBean> versionInfoBeanBaseModel, Response response) {
                // Forwarded without an apiId, so a listener handling it alongside tagged replies
                // has to identify it another way.
                onFinishedListener.onFinished(versionInfoBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getHomeMenu(UserBean userBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getHomeMenu(userBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel homeData, Response response) {
                // Home_Menu tags the top-level menu reply; getHomeMenuData and getSecondMenu below
                // tag theirs with HOME_MENU_DATA and SECOND_MENU.
                homeData.setApiId(AppConfig.Home_Menu);
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getHomeMenuData(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getHomeMenuData(homeBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> homeData, Response response) {
                // The tag is applied before onFinished, in the same order as the other tagged
                // replies.
                homeData.setApiId(AppConfig.HOME_MENU_DATA);
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getSecondMenu(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getSecondMenu(homeBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> homeData, Response response) {
                homeData.setApiId(AppConfig.SECOND_MENU);
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getSearchResult(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getSearchResult(homeBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> homeData, Response response) {
                // Search results go out untagged.
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void getSearchHot(HomeBean homeBean,final OnFinishedListener onFinishedListener) {
        getIndexApi.getSearchHot(homeBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> homeData, Response response) {
                // The hot-search list is delivered untagged, like getSearchResult's.
                onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void vita(MultipartTypedOutput mtp,final OnFinishedListener onFinishedListener) {
        // The caller's multipart body is sent unchanged, and the Integer reply is forwarded
        // without an apiId.
        getIndexApi.vita(mtp, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> homeData, Response response) {
                    onFinishedListener.onFinished(homeData);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }
}
