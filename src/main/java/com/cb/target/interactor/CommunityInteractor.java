/*
 * Declares the community operations as asynchronous calls whose outcome arrives through an
 * OnFinishedListener. Every method but addPost takes a PageBean, and addPost takes a multipart
 * body the caller has already built.
 */
package com.cb.target.interactor;

import com.cb.target.entity.PageBean;
import com.cb.target.listener.OnFinishedListener;

import retrofit.mime.MultipartTypedOutput;

/**
 * 社区操作类
 */

public interface CommunityInteractor {
    void getPostDetail(PageBean pageBean, OnFinishedListener onFinishedListener);

    void addPost(MultipartTypedOutput multipartTypedOutput, OnFinishedListener onFinishedListener);

    void getPostList(PageBean pageBean, OnFinishedListener onFinishedListener);

    void addPostComment(PageBean pageBean, OnFinishedListener onFinishedListener);

    void deletePost(PageBean pageBean, OnFinishedListener onFinishedListener);

    void deletePostComment(PageBean pageBean, OnFinishedListener onFinishedListener);

    void getSearchRecord(PageBean pageBean, OnFinishedListener onFinishedListener);
}
