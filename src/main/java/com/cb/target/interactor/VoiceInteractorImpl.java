/*
 * Wraps each asynchronous VoiceApi request for voice and video content (lists, details, collects,
 * comments and comment likes) so that its result reaches an OnFinishedListener. Every method
 * passes its request bean unchanged to the matching VoiceApi method along with a Retrofit
 * Callback. On success the callback stamps the returned BaseModel with an AppConfig api id and
 * hands it to onFinished; on failure it hands the RetrofitError to onNetError. Because every
 * success goes through the same onFinished method, the api id is what lets a listener serving
 * several requests tell which call a model answers. The methods hold no state besides the injected
 * VoiceApi.
 */
package com.cb.target.interactor;

import com.cb.target.AppConfig;
import com.cb.target.api.VoiceApi;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;
import com.cb.target.listener.OnFinishedListener;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every method here is non-blocking: the outcome arrives later, through onFinished or onNetError,
 * once Retrofit invokes success or failure on the callback.
 */
public class VoiceInteractorImpl implements VoiceInteractor {

    /**
     * The only field, set once in the constructor and used by every voice and video method in this
     * class.
     */
    VoiceApi getVoiceApi;


    /**
     * Marked for constructor injection, so the container can build this class from a VoiceApi
     * alone; VoiceInteractorModule also calls this constructor directly with the same argument.
     */
    @Inject
    public VoiceInteractorImpl(VoiceApi voiceApi) {
        this.getVoiceApi = voiceApi;
    }

    /**
     * Paged voice list: the PageBean goes to the API unchanged, and the payload arrives as a
     * BaseListModel of HashMap rows tagged VOICE_MAIN_LIST.
     */
    @Override
    public void getVoiceList(PageBean vo, final OnFinishedListener listener) {
        getVoiceApi.getVoiceList(vo, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseModel, Response response) {
                // Setting the id before calling onFinished means the listener already sees the tag
                // when it receives the model.
                baseModel.setApiId(AppConfig.VOICE_MAIN_LIST);
                listener.onFinished(baseModel);

            }

            @Override
            public void failure(RetrofitError error) {
                // Failures carry no api id; the listener receives only the RetrofitError itself.
                listener.onNetError(error);
            }
        });

    }

    /**
     * Single voice item looked up by PageBean; the payload is one HashMap rather than a list,
     * tagged VOICE_DETAIL.
     */
    @Override
    public void getVoiceDetail(PageBean vo, final OnFinishedListener listener) {
        getVoiceApi.getVoiceDetail(vo, new Callback<BaseModel<HashMap>>() {
            @Override
            public void success(BaseModel<HashMap> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VOICE_DETAIL);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Adds a voice collect; like the other write calls it expects an Integer payload, and the
     * SAVE_VOICE_COLLECT tag separates it from the delete, which has the same payload type.
     */
    @Override
    public void saveVoiceCollect(PageBean vo, final OnFinishedListener listener) {
        getVoiceApi.saveVoiceCollect(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.SAVE_VOICE_COLLECT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });

    }

    /**
     * Mirror of saveVoiceCollect with the same request bean and Integer payload; only the endpoint
     * and the DELETE_VOICE_COLLECT tag differ, so the tag is what tells the two apart.
     */
    @Override
    public void deleteVoiceCollect(PageBean vo, final OnFinishedListener listener) {
        getVoiceApi.deleteVoiceCollect(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VOICE_COLLECT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Comment calls take a VoiceCommentBean instead of a PageBean; this one returns a list of
     * HashMap rows tagged VOICE_COMMENT_LIST.
     */
    @Override
    public void getVoiceCommentList(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.getVoiceCommentList(vo, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VOICE_COMMENT_LIST);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Posts a comment described by the VoiceCommentBean and reports the Integer result under
     * SAVE_VOICE_COMMENT.
     */
    @Override
    public void saveVoiceComment(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.saveVoiceComment(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.SAVE_VOICE_COMMENT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Removes a voice comment; the Integer payload is tagged DELETE_VOICE_COMMENT.
     */
    @Override
    public void deleteVoiceComment(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.deleteVoiceComment(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VOICE_COMMENT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Adds a like on a voice comment, tagged VOICE_COMMENT_LIKE; the tag and the endpoint are all
     * that differ from deleteVoiceCommentLike.
     */
    @Override
    public void voiceCommentLike(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.voiceCommentLike(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VOICE_COMMENT_LIKE);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Removes a voice comment like, reported under DELETE_VOICE_COMMENT_LIKE.
     */
    @Override
    public void deleteVoiceCommentLike(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.deleteVoiceCommentLike(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VOICE_COMMENT_LIKE);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //获取视频列表
    @Override
    public void getVideoList(PageBean vo, final OnFinishedListener listener) {
        // Video requests use the same VoiceApi instance and the same listener contract as the
        // voice ones; list results are tagged VIDEO_MAIN_LIST.
        getVoiceApi.getVideoList(vo, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VIDEO_MAIN_LIST);
                listener.onFinished(baseModel);

            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Video counterpart of getVoiceDetail: one HashMap payload tagged VIDEO_DETAIL.
     */
    @Override
    public void getVideoDetail(PageBean vo, final OnFinishedListener listener) {
        getVoiceApi.getVideoDetail(vo, new Callback<BaseModel<HashMap>>() {
            @Override
            public void success(BaseModel<HashMap> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VIDEO_DETAIL);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //添加视频收藏
    @Override
    public void saveVideoCollect(PageBean vo, final OnFinishedListener listener) {
        // The Integer payload is tagged SAVE_VIDEO_COLLECT.
        getVoiceApi.saveVideoCollect(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.SAVE_VIDEO_COLLECT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //删除视频收藏
    @Override
    public void deleteVideoCollect(PageBean vo, final OnFinishedListener listener) {
        // Identical to the save path except for the endpoint and the DELETE_VIDEO_COLLECT tag.
        getVoiceApi.deleteVideoCollect(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VIDEO_COLLECT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //获取视频评论列表
    @Override
    public void getVideoCommentList(VoiceCommentBean vo, final OnFinishedListener listener) {
        // Video comments reuse VoiceCommentBean as the request; rows come back in a BaseListModel
        // tagged VIDEO_COMMENT_LIST.
        getVoiceApi.getVideoCommentList(vo, new Callback<BaseModel<BaseListModel<HashMap>>>() {
            @Override
            public void success(BaseModel<BaseListModel<HashMap>> baseModel, Response response) {
                baseModel.setApiId(AppConfig.VIDEO_COMMENT_LIST);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //添加视频评论
    @Override
    public void saveVideoComment(VoiceCommentBean vo, final OnFinishedListener listener) {
        // The Integer result is tagged SAVE_VIDEO_COMMENT.
        getVoiceApi.saveVideoComment(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.SAVE_VIDEO_COMMENT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    //删除视频评论
    @Override
    public void deleteVideoComment(VoiceCommentBean vo, final OnFinishedListener listener) {
        // The Integer result is tagged DELETE_VIDEO_COMMENT.
        getVoiceApi.deleteVideoComment(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VIDEO_COMMENT);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Adds a like on a video comment; the tag is AppConfig.Collect_VIDEO_COMMENT_LIKE with that
     * capitalisation, so a listener matching on it must use the same constant.
     */
    @Override
    public void collectVideoCommentLike(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.collectVideoCommentLike(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.Collect_VIDEO_COMMENT_LIKE);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

    /**
     * Undoes collectVideoCommentLike, tagged DELETE_VIDEO_COMMENT_LIKE.
     */
    @Override
    public void deleteVideoCommentLike(VoiceCommentBean vo, final OnFinishedListener listener) {
        getVoiceApi.deleteVideoCommentLike(vo, new Callback<BaseModel<Integer>>() {
            @Override
            public void success(BaseModel<Integer> baseModel, Response response) {
                baseModel.setApiId(AppConfig.DELETE_VIDEO_COMMENT_LIKE);
                listener.onFinished(baseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onNetError(error);
            }
        });
    }

}
