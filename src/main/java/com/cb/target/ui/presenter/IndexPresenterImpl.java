/*
 * Forwards each home-screen request to the IndexInteractor method of the same name. The argument
 * is passed unchanged, along with this object as the OnFinishedListener. Results come back through
 * onFinished and failures through onNetError. Both callbacks go straight to the
 * ViewControlListener supplied in the constructor. Both constructor references must be non-null
 * before any request or callback runs.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.interactor.IndexInteractor;
import com.cb.target.listener.OnFinishedListener;
import com.cb.target.listener.ViewControlListener;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;

/**
 * Holds no per-request state. When requests overlap, only the view can tell their results apart.
 */
public class IndexPresenterImpl implements IndexPresenter, OnFinishedListener<BaseModel> {
    private ViewControlListener viewControlListener;
    private IndexInteractor indexInteractor;

    public IndexPresenterImpl(ViewControlListener viewControlListener, IndexInteractor indexInteractor) {
        this.viewControlListener = viewControlListener;
        this.indexInteractor = indexInteractor;
    }

    /**
     * Like every request method here, this adds nothing to the argument; whatever fields it
     * carries come from the caller or the interactor.
     */
    @Override public void getIndexImage(UserBean userBean) {
        indexInteractor.getIndexImage(userBean,this);
    }

    @Override public void uploadImage(MultipartTypedOutput file) {
        indexInteractor.uploadImage(file,this);
    }

    @Override public void getIndexList(UserBean bean) {
        indexInteractor.getIndexList(bean,this);
    }

    @Override public void getCommentCount(UserBean userBean) {
        indexInteractor.getCommentCount(userBean,this);
    }

    @Override public void getCommentSave(HomeBean homeBean) {
        indexInteractor.getCommentSave(homeBean,this);
    }

    @Override public void getCollectSave(HomeBean homeBean) {
        indexInteractor.getCollectSave(homeBean,this);
    }

    @Override public void deleteCollect(HomeBean homeBean) {
        indexInteractor.deleteCollect(homeBean,this);
    }

    @Override public void deleteComment(HomeBean homeBean) {
        indexInteractor.deleteComment(homeBean,this);
    }

    @Override public void getCommentDetail(HomeBean homeBean) {
        indexInteractor.getCommentDetail(homeBean,this);
    }

    @Override public void getVersionInfo(VersionInfoBean versionInfoBean) {
        indexInteractor.getVersionInfo(versionInfoBean,this);
    }

    @Override public void getHomeMenu(UserBean userBean) {
        indexInteractor.getHomeMenu(userBean,this);
    }

    @Override public void getHomeMenuData(HomeBean homeBean) {
        indexInteractor.getHomeMenuData(homeBean,this);
    }

    @Override public void getSecondMenu(HomeBean homeBean) {
        indexInteractor.getSecondMenu(homeBean,this);
    }

    @Override public void getSearchHot(HomeBean homeBean) {
        indexInteractor.getSearchHot(homeBean,this);
    }

    @Override public void getSearchResult(HomeBean homeBean) {
        indexInteractor.getSearchResult(homeBean,this);
    }

    /**
     * Shares its name and argument type with CommonPresenter.vita, but it is routed through
     * IndexInteractor rather than CommonInteractor.
     */
    @Override public void vita(MultipartTypedOutput file) {
        indexInteractor.vita(file,this);
    }

    /**
     * Every index request, from an image upload to a search, ends in this one setDatas call.
     */
    @Override public void onFinished(BaseModel baseModelItem) {
        viewControlListener.setDatas(baseModelItem);
    }
    /**
     * Failures bypass setDatas, so a view waiting for, say, search results sees only netError when
     * the request fails.
     */
    @Override public void onNetError(RetrofitError error) {
        viewControlListener.netError(error);
    }
}
