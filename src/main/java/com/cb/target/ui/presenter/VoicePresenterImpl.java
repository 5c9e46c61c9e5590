/*
 * Passes each voice and video request to the VoiceInteractor method of the same name. The argument
 * goes on unchanged, with this object as the OnFinishedListener. Both media share one interactor
 * and one listener. Voice and video results, comments and likes alike, reach the view through the
 * same setDatas call, and Retrofit failures through netError. The only state is the two references
 * set in the constructor.
 */
package com.cb.target.ui.presenter;

import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;
import com.cb.target.interactor.VoiceInteractor;
import com.cb.target.listener.OnFinishedListener;
import com.cb.target.listener.ViewControlListener;

import retrofit.RetrofitError;

/**
 * Implementing VoicePresenter also brings its string constants into scope here without
 * qualification.
 */
public class VoicePresenterImpl implements VoicePresenter, OnFinishedListener<BaseModel> {
    private ViewControlListener viewControlListener;
    private VoiceInteractor voiceInteractor;

    public VoicePresenterImpl(ViewControlListener viewControlListener, VoiceInteractor voiceInteractor) {
        this.viewControlListener = viewControlListener;
        this.voiceInteractor = voiceInteractor;
    }

    /**
     * No tag marks which request a result answers. After saveVoiceComment then
     * getVoiceCommentList, the view receives two setDatas calls and must tell them apart from
     * their contents.
     */
    @Override public void onFinished(BaseModel baseModelItem) {
        viewControlListener.setDatas(baseModelItem);
    }
    /**
     * Errors skip setDatas entirely. A view expecting data from a failed request is told only
     * through netError.
     */
    @Override public void onNetError(RetrofitError error) {
        viewControlListener.netError(error);
    }

    /**
     * The caller's own PageBean reference is passed on; nothing here copies or alters it.
     */
    @Override public void getVoiceList(PageBean bean) {
        voiceInteractor.getVoiceList(bean,this);
    }

    @Override public void getVoiceDetail(PageBean bean) {
        voiceInteractor.getVoiceDetail(bean,this);
    }

    @Override public void saveVoiceCollect(PageBean bean) {
        voiceInteractor.saveVoiceCollect(bean,this);
    }

    @Override public void deleteVoiceCollect(PageBean bean) {
        voiceInteractor.deleteVoiceCollect(bean,this);
    }

    /**
     * Comment requests take a VoiceCommentBean rather than the PageBean used for lists and
     * collections.
     */
    @Override public void getVoiceCommentList(VoiceCommentBean bean) {
        voiceInteractor.getVoiceCommentList(bean,this);
    }

    @Override public void saveVoiceComment(VoiceCommentBean bean) {
        voiceInteractor.saveVoiceComment(bean,this);
    }

    @Override public void deleteVoiceComment(VoiceCommentBean bean) {
        voiceInteractor.deleteVoiceComment(bean,this);
    }

    @Override public void voiceCommentLike(VoiceCommentBean bean) {
        voiceInteractor.voiceCommentLike(bean,this);
    }

    @Override public void deleteVoiceCommentLike(VoiceCommentBean bean) {
        voiceInteractor.deleteVoiceCommentLike(bean,this);
    }

    /**
     * Video requests go to the same VoiceInteractor as the voice ones; this presenter holds no
     * separate video interactor.
     */
    @Override public void getVideoList(PageBean bean) {
        voiceInteractor.getVideoList(bean,this);
    }

    @Override public void getVideoDetail(PageBean bean) {
        voiceInteractor.getVideoDetail(bean,this);
    }

    @Override public void saveVideoCollect(PageBean bean) {
        voiceInteractor.saveVideoCollect(bean,this);
    }

    @Override public void deleteVideoCollect(PageBean bean) {
        voiceInteractor.deleteVideoCollect(bean,this);
    }

    @Override public void getVideoCommentList(VoiceCommentBean bean) {
        voiceInteractor.getVideoCommentList(bean,this);
    }

    @Override public void saveVideoComment(VoiceCommentBean bean) {
        voiceInteractor.saveVideoComment(bean,this);
    }

    @Override public void deleteVideoComment(VoiceCommentBean bean) {
        voiceInteractor.deleteVideoComment(bean,this);
    }

    /**
     * Passes the bean straight on like the other like and unlike calls; pairing it with
     * deleteVideoCommentLike is left to the caller.
     */
    @Override public void collectVideoCommentLike(VoiceCommentBean bean) {
        voiceInteractor.collectVideoCommentLike(bean,this);
    }

    @Override public void deleteVideoCommentLike(VoiceCommentBean bean) {
        voiceInteractor.deleteVideoCommentLike(bean,this);
    }
}
