package com.cb.target.api;

import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.PostDetailBean;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

/**
 * 社区模块
 */
public interface CommunityApi {
    /**
     * 查询社区所有主贴
     */
    @POST("/mobiler/posts/getAll")
    void getPostList(@Body PageBean pageBean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 查询社区热词
     */
    @POST("/mobiler/posts/getHistoricalRecord")
    void getSearchRecord(@Body PageBean pageBean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 查询帖子详情
     */
    @POST("/mobiler/posts/getInfo")
    void getPostDetail(@Body PageBean pageBean, Callback<BaseModel<PostDetailBean>> callback);

    /**
     * 发表评论
     */
    @POST("/mobiler/postscomment/doSave")
    void addPostComment(@Body PageBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 添加主帖
     * @param bean
     * @param callback
     */
    @POST("/mobiler/posts/doSave")
    void addPost(@Body MultipartTypedOutput bean, Callback<BaseModel<Integer>> callback);

    /**
     * 删除主贴
     * @param bean
     * @param callback
     */
    @POST("/mobiler/posts/doDelete")
    void deletePost(@Body PageBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 删除评论
     * @param bean
     * @param callback
     */
    @POST("/mobiler/postscomment/doDelete")
    void deletePostComment(@Body PageBean bean, Callback<BaseModel<Integer>> callback);
}
