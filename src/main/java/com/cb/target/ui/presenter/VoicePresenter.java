/*
 * Declares the audio and video requests a view can start. PageBean carries lists, details and
 * collections, and VoiceCommentBean carries comments and likes. The video methods mirror the voice
 * methods one for one. The interface also holds five string constants.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;

public interface VoicePresenter {

    void getVoiceList(PageBean bean);

    void getVoiceDetail(PageBean bean);

    void saveVoiceCollect(PageBean bean);

    void deleteVoiceCollect(PageBean bean);

    void getVoiceCommentList(VoiceCommentBean bean);

    void saveVoiceComment(VoiceCommentBean bean);

    void deleteVoiceComment(VoiceCommentBean bean);

    void voiceCommentLike(VoiceCommentBean bean);

    void deleteVoiceCommentLike(VoiceCommentBean bean);

    /**
     * The video methods take the same bean types as their voice counterparts.
     */
    void getVideoList(PageBean bean);

    void getVideoDetail(PageBean bean);

    void saveVideoCollect(PageBean bean);

    void deleteVideoCollect(PageBean bean);

    void getVideoCommentList(VoiceCommentBean bean);

    void saveVideoComment(VoiceCommentBean bean);

    void deleteVideoComment(VoiceCommentBean bean);

    void collectVideoCommentLike(VoiceCommentBean bean);

    void deleteVideoCommentLike(VoiceCommentBean bean);

    /**
     * Interface fields are implicitly public, static and final, so these modifiers change nothing.
     * The values are fixed strings that callers read from here.
     */
    public static final String ACTION_UPDATE_AUDIO_UI = "com.cb.ACTION_UPDATE_AUDIO_UI";
    public static final String CURRENT_AUDIO = "current_audio";
    public static final String DATAS = "datas";
    public static final String PLAY_MODE = "play_mode";
    public static final String POSITION = "position";
}
