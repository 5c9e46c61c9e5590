/*
 * Declares the home-screen operations as asynchronous calls: user info, images, lists, comment
 * counts and details, saving and deleting comments and favourites, menus, search, the version
 * check and two multipart uploads. Every method returns void, so results reach the caller only
 * through the OnFinishedListener passed with the call. IndexInteractorModule binds
 * IndexInteractorimpl as the implementation.
 */
package com.cb.target.interactor;

import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.listener.OnFinishedListener;

import retrofit.mime.MultipartTypedOutput;

public interface IndexInteractor {


     /**
      * Takes no request object; the implementation calls IndexApi.getUser with only a callback.
      */
     void getInfo(OnFinishedListener onFinishedListener);

     void getIndexImage(UserBean userBean,OnFinishedListener onFinishedListener);

     /**
      * Uploads mtp; the implementation forwards it to IndexApi.uploadImage.
      */
     void uploadImage(MultipartTypedOutput mtp,OnFinishedListener onFinishedListener);

     /**
      * The implementation tags the reply Home_ListView before handing it to the listener.
      */
     void getIndexList(UserBean userBean,OnFinishedListener onFinishedListener);

     void getCommentCount(UserBean userBean,OnFinishedListener onFinishedListener);

     void getCommentSave(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void getCollectSave(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void deleteCollect(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void getCommentDetail(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void deleteComment(HomeBean homeBean,OnFinishedListener onFinishedListener);

     /**
      * The same type serves as request and reply: the VersionInfoBean is sent, and a BaseModel
      * wrapping a VersionInfoBean comes back.
      */
     void getVersionInfo(VersionInfoBean versionInfo, OnFinishedListener onFinishedListener);

     void getHomeMenu(UserBean userBean,OnFinishedListener onFinishedListener);

     void getHomeMenuData(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void getSecondMenu(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void getSearchResult(HomeBean homeBean,OnFinishedListener onFinishedListener);

     void getSearchHot(HomeBean homeBean,OnFinishedListener onFinishedListener);

     /**
      * Like uploadImage, this takes a multipart body the caller has already assembled.
      */
     void vita(MultipartTypedOutput mtp,OnFinishedListener onFinishedListener);
}
