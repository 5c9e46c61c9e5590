/*
 * Adapts CommunityApi's callback-based community endpoints to the app's OnFinishedListener. Each
 * method passes its request bean or multipart body to the matching CommunityApi call with an
 * anonymous Retrofit Callback, then returns before the reply arrives. On success the decoded
 * BaseModel goes to onFinished; on failure the RetrofitError goes to onNetError. Post detail,
 * comment add, comment delete and post delete replies are stamped with an AppConfig apiId before
 * delivery, so one listener serving several requests can route them. All methods share the one
 * CommunityApi set by the constructor.
 */
package com.cb.target.interactor;

import com.cb.target.AppConfig;
import com.cb.target.api.CommunityApi;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.PostDetailBean;
import com.cb.target.listener.OnFinishedListener;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

public class CommunityInteractorImpl implements CommunityInteractor {
    /**
     * Retrofit proxy that performs every request; if it were null, each method would throw
     * NullPointerException before any request starts.
     */
    CommunityApi getCommunityApi;

    @Inject
    public CommunityInteractorImpl(CommunityApi getCommunityApi) {
        this.getCommunityApi = getCommunityApi;
    }

    /**
     * The multipart body is sent as built by the caller, and the Integer reply is delivered
     * without an apiId being set here.
     */
    @Override
    public void addPost(MultipartTypedOutput file, final OnFinishedListener onFinishedListener) {
        getCommunityApi.addPost(file, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                    onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit reports network, HTTP-status and conversion failures alike as a
                // RetrofitError. No BaseModel exists on this path, so no apiId reaches the
                // listener.
                onFinishedListener.onNetError(error);
            }
        });
    }

    /**
     * Like getSearchRecord, this delivers a page of raw HashMap rows inside BaseListModel and sets
     * no apiId.
     */
    @Override
    public void getPostList(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.getPostList(pageBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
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

    @Override
    public void getSearchRecord(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.getSearchRecord(pageBean, new Callback<BaseModel<BaseListModel<HashMap>>>() {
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

    @Override
    public void getPostDetail(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.getPostDetail(pageBean, new Callback<BaseModel<PostDetailBean>>() {
            @Override
            public void success(BaseModel<PostDetailBean> postDetailBeanBaseModel, Response response) {
                // The tag is set before onFinished so the model already carries POSTDETAIL when
                // the listener receives it; setting it afterwards would be too late for the
                // listener.
                postDetailBeanBaseModel.setApiId(AppConfig.POSTDETAIL);
                onFinishedListener.onFinished(postDetailBeanBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void addPostComment(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.addPostComment(pageBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                // The Integer reply is tagged ADDPOSTCOMMENT, which separates it from the other
                // Integer-typed replies in this class.
                integerBaseModel.setApiId(AppConfig.ADDPOSTCOMMENT);
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void deletePostComment(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.deletePostComment(pageBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                // Tagged DELETEPOSTCOMMENT before delivery, in the same order as the other tagged
                // replies.
                integerBaseModel.setApiId(AppConfig.DELETEPOSTCOMMENT);
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }

    @Override
    public void deletePost(PageBean pageBean, final OnFinishedListener onFinishedListener) {
        getCommunityApi.deletePost(pageBean, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> integerBaseModel, Response response) {
                // Tagged DELETEPOST; addPost's Integer reply, by contrast, gets no tag.
                integerBaseModel.setApiId(AppConfig.DELETEPOST);
                onFinishedListener.onFinished(integerBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                onFinishedListener.onNetError(error);
            }
        });
    }
}
