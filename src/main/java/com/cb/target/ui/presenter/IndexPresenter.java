/*
 * Declares the requests a home screen view can start, taking UserBean or HomeBean arguments, or
 * multipart bodies for the two uploads.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;

import retrofit.mime.MultipartTypedOutput;

public interface IndexPresenter {

    void getIndexImage(UserBean userBean);

    void uploadImage(MultipartTypedOutput file);

    void getIndexList(UserBean bean);

    void getCommentCount( UserBean userBean);

    void getCommentSave(HomeBean homeBean);

    void getCollectSave(HomeBean homeBean);

    /**
     * deleteCollect and getVersionInfo also appear on CommonPresenter with the same argument
     * types.
     */
    void deleteCollect(HomeBean homeBean);

    void deleteComment(HomeBean homeBean);

    void getCommentDetail(HomeBean homeBean);

    void getVersionInfo(VersionInfoBean versionInfoBean);

    void getHomeMenu(UserBean userBean);

    void getHomeMenuData(HomeBean homeBean);

    void getSecondMenu(HomeBean homeBean);

    void getSearchHot(HomeBean homeBean);

    void getSearchResult(HomeBean homeBean);

    void vita(MultipartTypedOutput file);
}
