/*
 * Declares the operations for voice and video content: lists, details, comments, favourites and
 * likes on comments. Every method returns void, so results can reach the caller only through the
 * OnFinishedListener supplied with the call. The voice and video method sets mirror each other.
 */
package com.cb.target.interactor;

import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;
import com.cb.target.listener.OnFinishedListener;

public interface VoiceInteractor {


    /**
     * List and detail calls for both media take a PageBean.
     */
    void getVoiceList(PageBean pageBeanInfo,OnFinishedListener onFinishedListener);

    void getVoiceDetail(PageBean pageBean,OnFinishedListener onFinishedListener);

    /**
     * All comment operations, including the video ones, take a VoiceCommentBean.
     */
    void getVoiceCommentList(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void saveVoiceComment(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    /**
     * Favourite operations take a PageBean, not a VoiceCommentBean, for voice and video alike.
     */
    void saveVoiceCollect(PageBean collectBean, OnFinishedListener onFinishedListener);

    void deleteVoiceCollect(PageBean collectBean,OnFinishedListener onFinishedListener);

    void deleteVoiceComment(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void getVideoList(PageBean pageBeanInfo,OnFinishedListener onFinishedListener);

    void getVideoDetail(PageBean pageBean,OnFinishedListener onFinishedListener);

    void getVideoCommentList(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void saveVideoComment(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void saveVideoCollect(PageBean collectBean,OnFinishedListener onFinishedListener);

    void deleteVideoCollect(PageBean collectBean,OnFinishedListener onFinishedListener);

    void deleteVideoComment(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    /**
     * The like methods do not share one naming pattern: voiceCommentLike adds a voice-comment
     * like, while collectVideoCommentLike adds a video-comment like.
     */
    void voiceCommentLike(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void collectVideoCommentLike(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    /**
     * Removing a like has a separate method for each medium, and both take a VoiceCommentBean.
     */
    void deleteVideoCommentLike(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);

    void deleteVoiceCommentLike(VoiceCommentBean voiceCommentBean,OnFinishedListener onFinishedListener);




}
