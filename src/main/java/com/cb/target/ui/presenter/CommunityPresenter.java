/*
 * Declares the post requests a view can start. Every one but addPost takes a PageBean, while
 * addPost takes a prebuilt multipart body.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.PageBean;

import retrofit.mime.MultipartTypedOutput;

public interface CommunityPresenter {

    void addPost(MultipartTypedOutput file);

    void getPostList(PageBean bean);

    void getSearchRecord(PageBean bean);

    void getPostDetail(PageBean bean);

    void addPostComment(PageBean bean);

    void deletePostComment(PageBean bean);

    void deletePost(PageBean bean);
}
