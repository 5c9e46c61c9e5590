package com.cb.target.api;

import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.CountBean;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

/**
 * Retrofit 1 interface for home page data. Each void method that takes a Callback runs
 * asynchronously. The paths member/doEdit, collection/doDelete, posts/getHistoricalRecord and
 * app/newversion are also declared in CommonApi or CommunityApi. Changing one of these routes on
 * the server affects both interfaces.
 */
public interface IndexApi
{

    /**
     * 获取首页滚动图片
     *
     * @param bean
     */
    @POST("/mobiler/news/getHost")
    void getIndexImage(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 获取首页列表
     *
     * @param bean
     */
    @POST("/mobiler/news/push")
    void getIndexList(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * This is the only path here outside /mobiler. The raw BaseModel callback leaves the response
     * data untyped, so callers must cast whatever they read from it.
     */
    @GET("/users/sample_user")
    @Headers("Content-type: application/json")
    void getUser(Callback<BaseModel> callback);

    /**
     * 获取首页导航栏菜单数据及菜单的下一级
     */
    @POST("/mobiler/news/menu")
    void getHomeMenu(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 获取每个菜单下面的新闻数据，需要传menuId
     * menuId
     */
    @POST("/mobiler/news/menuindata")
    void getHomeMenuData(@Body HomeBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);


    /**
     * 根据大菜单获取小菜单
     *
     * @param bean
     */
    @POST("/mobiler/news/submenu")
    void getSecondMenu(@Body HomeBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);


    /**
     * 查询
     */
    @POST("/mobiler/news/getCount")
    void getCommentCount(@Body UserBean bean, Callback<BaseModel<CountBean>> callback);

    /**
     * 提交评论
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/comment/doSave")
    void getCommentSave(@Body HomeBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 查询评论
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/comment/commentByNewId")
    void getCommentDetail(@Body HomeBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * Uses the same path and the same multipart body as vita below. Only the callback type
     * differs: raw BaseModel here, BaseModel<Integer> there.
     */
    @POST("/mobiler/member/doEdit")
    void uploadImage(@Body MultipartTypedOutput bean, Callback<BaseModel> callback);

    /**
     * iconFile	图片文件（jpeg,gif,png）。没有上传则不传
     * phone	手机号	必填
     * name	姓名	必填
     * nick	代号	必填
     * sex	1:男;2:女     需用数字表示 必填
     * age 年龄	必填
     * address	通讯地址	必填
     * position	职位	必填
     * team	所在单位	必填
     * type	1:大陆; 2：香港（地区）     需用数字表示 必填
     * idcard	身份证号	必填
     * towns	所属县乡镇街道办	必填
     * remarks	备注 选填
     */
    @POST("/mobiler/member/doEdit")
    void vita(@retrofit.http.Body MultipartTypedOutput bean, Callback<BaseModel<Integer>> callback);

    /**
     * 取消收藏
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/collection/doDelete")
    void deleteCollect(@Body HomeBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 收藏
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/collection/doSave")
    void getCollectSave(@Body HomeBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 查询搜索热词
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/posts/getHistoricalRecord")
    void getSearchHot(@Body HomeBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 删除评论
     * commentId	评论id	必填
     *
     * @param bean
     */
    @POST("/mobiler/comment/doDelete")
    void deleteComment(@Body HomeBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 搜索结果
     * keyWord	关键字	必填 未添加
     * firstMenuId	一级菜单id	必填 首页是-1  收藏是-2
     *
     * @param bean
     */
    @POST("/mobiler/news/search")
    void getSearchResult(@Body HomeBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 版本更新
     * @param bean
     * @param callback
     */
    @POST("/mobiler/app/newversion")
    void getVersionInfo(@Body VersionInfoBean bean, Callback<BaseModel<VersionInfoBean>> callback);
}
