/*
 * Connects a view to a CommunityInteractor. Each post request is handed, unchanged, to the
 * interactor method of the same name, with this object as the listener. Results and Retrofit
 * errors then pass straight to the ViewControlListener. Only the two constructor references are
 * held, and neither is checked for null.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.interactor.CommunityInteractor;
import com.cb.target.listener.OnFinishedListener;
import com.cb.target.listener.ViewControlListener;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;

public class CommunityPresenterImpl implements CommunityPresenter, OnFinishedListener<BaseModel> {
    private ViewControlListener viewControlListener;
    private CommunityInteractor communityInteractor;

    public CommunityPresenterImpl(ViewControlListener viewControlListener, CommunityInteractor communityInteractor) {
        this.viewControlListener = viewControlListener;
        this.communityInteractor = communityInteractor;
    }

    /**
     * All seven request types end here. The view must tell list, detail, comment and delete
     * results apart from the BaseModel it receives.
     */
    @Override public void onFinished(BaseModel baseModelItem) {
        viewControlListener.setDatas(baseModelItem);
    }
    @Override public void onNetError(RetrofitError error) {
        viewControlListener.netError(error);
    }
    /**
     * The multipart body is passed through untouched; building its parts is the caller's job.
     */
    @Override public void addPost(MultipartTypedOutput file) {
        communityInteractor.addPost(file,this);
    }
    @Override public void getPostList(PageBean bean) {
        communityInteractor.getPostList(bean,this);
    }
    @Override public void getSearchRecord(PageBean bean) {
        communityInteractor.getSearchRecord(bean,this);
    }
    @Override public void getPostDetail(PageBean bean) {
        communityInteractor.getPostDetail(bean,this);
    }
    @Override public void addPostComment(PageBean bean) {
        communityInteractor.addPostComment(bean,this);
    }
    @Override public void deletePostComment(PageBean bean) {
        communityInteractor.deletePostComment(bean,this);
    }
    @Override public void deletePost(PageBean bean) {
        communityInteractor.deletePost(bean,this);
    }
}
