/*
 * Declares Retrofit 1 POST calls for voice and video lists, details, comments, comment likes and
 * collections; each method returns void and hands its result to a Callback. Every video method
 * posts to the same /mobiler/voice path as its voice twin, so the two differ only in name and in
 * what the caller puts in the bean. List and collection calls take a PageBean, and comment and
 * like calls take a VoiceCommentBean.
 */
package com.cb.target.api;

import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 语音、视频相关接口
 */
public interface VoiceApi {
    /**
     * 查看语音列表
     * 参数名	参数说明	类型	备注
     * pageSize	页面条数		pageSize
     * page	当前页		page
     * orderBy1  ac/de (排列方式)
     */
    @POST("/mobiler/voice/list")
    void getVoiceList(@Body PageBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 获取语音详情
     */
    @POST("/mobiler/voice/info")
    void getVoiceDetail(@Body PageBean bean, Callback<BaseModel<HashMap>> callback);

    /**
     * Returns a page of comments as HashMap rows, in the same shape as getVoiceList.
     */
    @POST("/mobiler/voice/commentlist")
    void getVoiceCommentList(@Body VoiceCommentBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * Write calls like this one return only an Integer inside BaseModel.
     */
    @POST("/mobiler/voice/deletecomment")
    void deleteVoiceComment(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/savecomment")
    void saveVoiceComment(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * deletelaud and savelaud remove and add a like on a comment.
     */
    @POST("/mobiler/voice/deletelaud")
    void deleteVoiceCommentLike(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/savelaud")
    void voiceCommentLike(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * deletecollent and savecollent remove and add the voice in the user's collection.
     */
    @POST("/mobiler/voice/deletecollent")
    void deleteVoiceCollect(@Body PageBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/savecollent")
    void saveVoiceCollect(@Body PageBean bean, Callback<BaseModel<Integer>> callback);



    /**
     * 查看视频列表
     * 参数名	参数说明	类型	备注
     * pageSize	页面条数		pageSize
     * page	当前页		page
     * orderBy1  ac/de (排列方式)
     */
    @POST("/mobiler/voice/list")
    void getVideoList(@Body PageBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 获取视频详情
     */
    @POST("/mobiler/voice/info")
    void getVideoDetail(@Body PageBean bean, Callback<BaseModel<HashMap>> callback);

    /**
     * Same endpoint as getVoiceCommentList.
     */
    @POST("/mobiler/voice/commentlist")
    void getVideoCommentList(@Body VoiceCommentBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    @POST("/mobiler/voice/deletecomment")
    void deleteVideoComment(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/savecomment")
    void saveVideoComment(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/deletelaud")
    void deleteVideoCommentLike(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/savelaud")
    void collectVideoCommentLike(@Body VoiceCommentBean bean, Callback<BaseModel<Integer>> callback);

    @POST("/mobiler/voice/deletecollent")
    void deleteVideoCollect(@Body PageBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * Same endpoint as saveVoiceCollect.
     */
    @POST("/mobiler/voice/savecollent")
    void saveVideoCollect(@Body PageBean bean, Callback<BaseModel<Integer>> callback);
}
