/*
 * Shows one audio track's detail page, drives playback through a bound service, and lets the user
 * comment on, like and collect tracks. The launching intent carries the playlist and start index;
 * initData turns each row into an AudioBean, starts and binds AudioPlayService, and asks the
 * presenter for the current track's detail and comments. Every presenter reply returns through
 * setDatas, which dispatches on the API id to fill the header, rebuild the comment list or append
 * a newly loaded page. Playback state comes back two ways: an update broadcast starts an 80 ms
 * handler loop that syncs the seek bar and time label, and EventBus events handled by
 * onMessageEvent swap the play button image. currentPosition and currentVoiceId are shared by the
 * prev/next buttons, comment and collect requests and page loading, and are changed together.
 */
package com.cb.target.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.VoiceDetailListAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerVoiceComponent;
import com.cb.target.emoji.Constants;
import com.cb.target.emoji.SimpleCommonUtils;
import com.cb.target.entity.AudioBean;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageEvent;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.VoiceCommentBean;
import com.cb.target.modules.VoiceModule;
import com.cb.target.service.AudioPlayService;
import com.cb.target.service.IAudioPlay;
import com.cb.target.service.MusicService;
import com.cb.target.ui.presenter.VoicePresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.view.ScrollListView;
import com.cb.target.ui.widget.BadgeView;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.TimeUtils;
import com.sj.emoji.EmojiBean;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RetrofitError;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * 音频详情页
 */
public class MVoiceActivity extends CbBaseActivity {

    /**
     * Assigned from the binder in onServiceConnected; playback controls, the seek bar listener and
     * the UI refresh loop all call through it.
     */
    private IAudioPlay mService;
    /**
     * Read only by updatePlayImage to choose the play button image.
     */
    private MusicService ms;
    /**
     * Rebuilt on every comment-list reply; it reads commentList directly rather than holding its
     * own copy.
     */
    private VioceCommentAdapter mVioceCommentAdapter;
    /**
     * Playlist panel adapter, given musicList and the selected index and refreshed or notified
     * when either changes.
     */
    private VoiceDetailListAdapter listAdapter;

    @BindView(id = R.id.iv)
    private ImageView music_iv;
    @BindView(id = R.id.tv_voice_des_content)
    private TextView tv_voice_des_content;
    @BindView(id = R.id.tv_voice_des)
    private TextView tv_voice_des;
    @BindView(id = R.id.seekbar)
    private SeekBar mSeekBar;
    @BindView(id = R.id.current_time)
    private TextView current_time;
    @BindView(id = R.id.iv_voice_des_head)
    private ImageView iv_voice_des_head;
    @BindView(id = R.id.total_time)
    private TextView total_time;
    @BindView(id = R.id.tv_des_name)
    private TextView tv_des_name;
    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;
    @BindView(id = R.id.ll_voice_share, click = true)
    private LinearLayout ll_voice_share;
    @BindView(id = R.id.ll_voice_collect, click = true)
    private LinearLayout ll_voice_collect;
    @BindView(id = R.id.ll_play_list, click = true)
    private LinearLayout ll_play_list;
    @BindView(id = R.id.ll_voice_save, click = true)
    private LinearLayout ll_voice_save;
    @BindView(id = R.id.iv_voice_collect)
    private ImageView iv_voice_collect;
    @BindView(id = R.id.tv_all_comment_count)
    private TextView tv_all_comment_count;

    @BindView(id = R.id.listview)
    private PullToRefreshListView listview;
    @BindView(id = R.id.ek_bar)
    private XhsEmoticonsKeyBoard ekBar;
    @BindView(id = R.id.iv_play, click = true)
    private ImageView iv_play;
    @BindView(id = R.id.iv_moveprevious, click = true)
    private RelativeLayout iv_moveprevious;
    @BindView(id = R.id.play_count)
    private TextView play_count;
    @Inject
    VoicePresenter presenter;
    /**
     * 当前索引
     */
    private int currentPosition;
    /**
     * 是否在播放
     */
    private boolean isPlay;
    /**
     * 收藏
     */
    private boolean isCollect;
    private BadgeView collectBadgeView;
    /**
     * 收藏数量
     */
    private int collectCount;
    private ServiceConnection sc;
    @BindView(id = R.id.iv_movenext, click = true)
    private RelativeLayout iv_movenext;

    /**
     * Comment rows of the current track as maps; each comment-list reply replaces the whole list.
     */
    private List<HashMap> commentList;
    /**
     * Playlist rows from the launching intent, each keyed by voiceId, title and broadcastAddress;
     * index currentPosition is the track on screen, and page loads append to the end.
     */
    private ArrayList<HashMap> musicList;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service hands back its own binder type; openAudio runs
            // once the connection is up.
            AudioPlayService.MyBinder binder = (AudioPlayService.MyBinder) service;
            mService = binder.getService();
            mService.openAudio();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    @BindView(id = R.id.detail_play_list)
    private RelativeLayout detail_play_list;
    @BindView(id = R.id.list_close,click = true)
    private View list_close;
    /**
     * True while the playlist panel is hidden; the playlist button flips it and the close button
     * sets it back.
     */
    boolean isClose=true;
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; setProgress from the refresh loop reports fromUser false, so
            // the loop does not seek the player to where it already is.
            if (fromUser) {
                mService.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    @BindView(id = R.id.lv_voice_comment)
    private ScrollListView lv_voice_comment;
    private boolean isRestart;

    /**
     * Builds the injection graph with a VoiceModule bound to this activity and fills presenter;
     * every presenter call depends on this having run.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerVoiceComponent.builder()
                .appComponent(appComponent)
                .voiceModule(new VoiceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_voice_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The chat field is prepared for emoticons, then the keyboard gets an adapter whose taps
        // go to emoticonClickListener.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = ekBar.getEtChat().getText().toString();
                // Empty input stops with a toast and sends no request.
                if (StringUtils.isEmpty(commentContent)) {
                    MyToast.show(MVoiceActivity.this, "内容不能为空");
                    return;
                }
                VoiceCommentBean bean=new VoiceCommentBean();
                bean.setContent(commentContent);
                // The comment is tied to the playlist row at currentPosition; the reply in
                // setDatas resets the keyboard and reloads this track's comments.
                bean.setVoiceId(musicList.get(currentPosition).get("voiceId").toString());
                presenter.saveVoiceComment(bean);
                showWaitDialog();
                // Cleared as soon as the request is sent, before any reply arrives.
                ekBar.getEtChat().setText("");
            }
        });
    }

    private void initVision() {

    }

    public void initListener() {
        // 设置监听
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

    }

    @Override
    public void initData() {
        initListener();

        // Own member id, later compared with each comment's memberId to decide whether its delete
        // link is shown.
        selfMemberId = PreferenceHelper.readString(this, "system_setting_key", "memberId");
        // musicList and the position must be read before initCurrent, which looks up the voiceId
        // at that index.
        musicList = (ArrayList<HashMap>) getIntent().getSerializableExtra("list");
        currentPosition = getIntent().getIntExtra("position", 0);
        currentVoiceId = musicList.get(currentPosition).get("voiceId").toString();
        initCurrent(currentVoiceId);
        listAdapter = new VoiceDetailListAdapter(musicList, this, currentPosition);
        listview.setAdapter(listAdapter);
        // The service plays AudioBeans: one a row, its stream address as the path.
        ArrayList<AudioBean> audios = new ArrayList<>();
        for (HashMap map : musicList) {
            AudioBean audio = new AudioBean();
            audio.id = map.get("voiceId").toString();
            audio.title = map.get("title").toString();
            audio.path = map.get("broadcastAddress").toString();
            audios.add(audio);
        }
        // Started first and then bound: the started service receives the playlist in its intent
        // and keeps running after onDestroy unbinds, while the binding supplies mService.
        Intent intent = new Intent(MVoiceActivity.this, AudioPlayService.class);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("datas", audios);
        startService(intent);
        Intent serviceIntent=new Intent(MVoiceActivity.this,AudioPlayService.class);
        bindService(serviceIntent,mConnection,BIND_AUTO_CREATE);
    }
/**
 * 切换播放模式
 */
private void switchPlayMode() {
    int playMode = mService.switchPlayMode();
    updatePlayModeBtn(playMode);
}
private void updatePlayModeBtn(int playMode) {
        throw new IllegalStateException("见鬼了..");
    }
    /**
     * 切换播放暂停
     */
    private void togglePlay() {
        // The button image is chosen after pause or start, so it reflects the new state.
        if (mService.isPlaying()) {
            mService.pause();
        } else {
            mService.start();
        }
        updateBtnPlayBG();
    }

    /**
     * 更新播放暂停按钮背景
     */
    private void updateBtnPlayBG() {

        // While playing the button gets the drawable named play; when not playing, the one named
        // pause.
        int resId = mService.isPlaying() ? R.drawable.play
                : R.drawable.pause;
        iv_play.setBackgroundResource(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the binding from initData, the receiver from onCreate, the EventBus
        // subscription, and finally any queued position updates so the 80 ms loop stops calling
        // mService once the activity is gone.
        unbindService(mConnection);
        unregisterReceiver(mUpdateUIReceiver);
        EventBus.getDefault().unregister(this);
        // Remove messages and Runnables.
        mHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver mUpdateUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast with this action resets the seek bar range to the current duration
            // and runs one position update, which queues the next.
            if ("com.cb.ACTION_UPDATE_AUDIO_UI".equals(intent
                    .getAction())) {
                // update ui
                updateUI();
            }
        }
    };

    /**
     * 更新UI
     */
    private void updateUI() {
        // The seek bar maximum is the duration and its progress is the service's current position,
        // so both use the same unit and a drag maps straight to seekTo.
        totalTimeInt = mService.getDuration();
        // 设置进度条最大值
        mSeekBar.setMax(totalTimeInt);
        // 更新播放/暂停按钮背景
        updateBtnPlayBG();
        updateCurrentPosition();
    }

    private static final int TYPE_UPDATE_CURRENT_POSITION = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only this message type is handled; other what values are ignored.
            switch (msg.what) {
                case TYPE_UPDATE_CURRENT_POSITION:
                    updateCurrentPosition();
                    break;
            }

        }
    };

    /**
     * 更新当前播放到的位置
     */
    private void updateCurrentPosition() {
        // This local shadows the playlist index field of the same name; here it is the playback
        // position from the service.
        int currentPosition = mService.getCurrentPosition();
        // 同步更新滚动条位置
        mSeekBar.setProgress(currentPosition);
        // 更新显示当前位置的文本
        String strTime = TimeUtils.formatTime(currentPosition);
        current_time.setText(strTime);

        // Reschedules itself, so one call keeps the bar and label updating every 80 ms until
        // onDestroy removes pending messages; each further call queues another message.
        mHandler.sendEmptyMessageDelayed(TYPE_UPDATE_CURRENT_POSITION, 80);
    }


    /**
     * Playlist page number, starting at 0; loadMore raises it before a request and the reply
     * replaces it with the server's value.
     */
    private int currentPage;
    /**
     * Duration from the service, used as the seek bar maximum.
     */
    private int totalTimeInt;
    private int curTimeInt;
    /**
     * 16 when the next button triggers a page load, so the reply advances to the first new track;
     * 17 makes the reply only end the pull-to-refresh.
     */
    private int request;
    /**
     * 注册更新UI的广播接收器
     */
    private void registerUpdateUIReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cb.ACTION_UPDATE_AUDIO_UI");
        registerReceiver(mUpdateUIReceiver, filter);
    }

    private String currentVoiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerUpdateUIReceiver();
    }

    private String selfMemberId;
    /**
     * Page count compared with currentPage when the next button reaches the end of the list.
     */
    private int totalPage;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.list_close:
                detail_play_list.setVisibility(View.GONE);
                isClose = true;
                break;
            case R.id.ll_play_list:
              // The same button opens or closes the playlist panel depending on isClose.
              if( isClose){
                  detail_play_list.setVisibility(View.VISIBLE);
                  isClose=false;
              }else {
                  detail_play_list.setVisibility(View.GONE);
                  isClose=true;

              }


                break;
            case R.id.iv_moveprevious:
                // At the first track only a toast is shown; otherwise the service steps back and
                // the index follows, so both stay on the same row.
                if (currentPosition == 0) {
                    currentPosition = 0;
                    MyToast.show(MVoiceActivity.this, "没有上一首了");

                } else {
                    mService.prev();
                    currentPosition = currentPosition - 1;
                }
                // The index never drops below 0 here, so detail and comments are reloaded every
                // time, including for the first track when nothing moved.
                if (currentPosition >= 0) {
                    currentVoiceId = musicList.get(currentPosition).get("voiceId").toString();
                    initCurrent(currentVoiceId);
                }
                //刷新播放列表
                listAdapter.refresh(musicList, this, currentPosition);
                break;
            case R.id.iv_play:
                togglePlay();

                break;
            case R.id.iv_movenext:
                // At the last row: if more pages exist, the next page is fetched and the move
                // happens in setDatas; otherwise playback wraps to row 0. Example: 10 rows, index
                // 9, currentPage 1, totalPage 3 sets request 16 and asks for page 2, whose reply
                // appends rows and selects index 10.
                if (currentPosition == (musicList.size() - 1)) {

                    if (currentPage < totalPage) {
                        request=16;
                        loadMore();
                    } else {
                        currentPosition = 0;
                        currentVoiceId = musicList.get(currentPosition).get("voiceId").toString();
                        initCurrent(currentVoiceId);
                        mService.next();
                    }

                } else {
                    // In the middle of the list, index, detail, playlist highlight and service all
                    // advance by one.
                    currentPosition = currentPosition + 1;
                    currentVoiceId = musicList.get(currentPosition).get("voiceId").toString();
                    initCurrent(currentVoiceId);
                    listAdapter.refresh(musicList, this, currentPosition);
                    mService.next();

                }

                break;

            case R.id.ll_voice_collect:
                // The icon, toast and count change before the request is sent. sendCollectRequest
                // then sends a save or a delete based on the new state.
                if (!isCollect) {
                    iv_voice_collect.setImageResource(R.drawable.collected_man);
                    MyToast.show(MVoiceActivity.this, "收藏成功");
                    collectCount++;
                    isCollect = true;
                } else {
                    iv_voice_collect.setImageResource(R.drawable.collect);
                    MyToast.show(MVoiceActivity.this, "取消收藏");
                    collectCount--;

                    isCollect = false;
                }
                // The argument is the state just set, so a change to collected sends a save and a
                // change to not collected sends a delete.
                sendCollectRequest(isCollect);

                break;
            case R.id.ll_voice_share:
                MyToast.show(MVoiceActivity.this, "敬请期待...");

                break;
            case R.id.ll_voice_save:
                MyToast.show(MVoiceActivity.this, "敬请期待...");

                break;
            default:
                break;

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are reported to the analytics agent here and matched by page end
        // and pause in onPause.
        MobclickAgent.onPageStart("VoiceDetailActivity");
        MobclickAgent.onResume(this);
    }


    /**
     * Chooses the button image from ms the same way updateBtnPlayBG does: playing shows play,
     * otherwise pause.
     */
    public void updatePlayImage() {
        Log.i("jie", "ms.isPlay()" + ms.isPlaying());
        if (ms.isPlaying()) {
            iv_play.setImageResource(R.drawable.play);
        } else {
            iv_play.setImageResource(R.drawable.pause);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VoiceDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        hideWaitDialog();
        // Every reply hides the wait dialog first; only successful replies change the screen, the
        // branch chosen by API id.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.VOICE_DETAIL) {
                HashMap data = (HashMap) baseModelItem.getData();
                Glide.with(getApplicationContext()).load(data.get("posteraUrl")).into(music_iv);
                // Numbers in the reply map arrive as Double and are cast down, so 12.0 listeners
                // shows as 12.
                double useNum = (Double) data.get("useNum");  //听众数量
                int playCount = (int) useNum;
                double comment = (Double) data.get("commentNum");  //评论数量
                int commentNum = (int) comment;


                // The comment-list reply also writes this label, with the size of its list;
                // whichever reply comes later decides the shown value.
                tv_all_comment_count.setText(commentNum + "");
                play_count.setText(playCount + "");
                tv_des_name.setText(String.valueOf(data.get("iecturerName")));
                tv_voice_des_content.setText(String.valueOf(data.get("iecturerRemarks")));
                tv_voice_des.setText(data.get("title").toString());
                String headportraitStr = data.get("headportrait").toString();
                Glide.with(getApplicationContext()).load(headportraitStr).into(iv_voice_des_head);
                String isCollectStr = data.get("isCollect").toString();
                // The collect flag is compared as text: a numeric 0 read as Double prints "0.0"
                // and means not collected; any other value, such as "1.0", means collected.
                if ("0.0".equals(isCollectStr)) {
                    isCollect = false;
                    iv_voice_collect.setImageResource(R.drawable.collect);
                } else {
                    isCollect = true;
                    iv_voice_collect.setImageResource(R.drawable.collected_man);
                }

            }
            else if(baseModelItem.getApiId()==AppConfig.VOICE_COMMENT_LIST){
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap>) baseModelItem.getData();
                // A new adapter is built for each reply, so the list view redraws from the new
                // commentList.
                commentList = baseListModel.getItems();
                mVioceCommentAdapter = new VioceCommentAdapter();
                tv_all_comment_count.setText(commentList.size() + "");
                lv_voice_comment.setAdapter(mVioceCommentAdapter);
            } else if(baseModelItem.getApiId()==AppConfig.SAVE_VOICE_COMMENT){
                MyToast.show(this, "评论成功");
                // After a saved comment the keyboard is reset and the current track's comments
                // fetched again so the new one appears.
                ekBar.reset();
                VoiceCommentBean voiceCommentBean = new VoiceCommentBean();
                voiceCommentBean.setVoiceId(musicList.get(currentPosition).get("voiceId").toString());
                presenter.getVoiceCommentList(voiceCommentBean);

            } else if(baseModelItem.getApiId()==AppConfig.DELETE_VOICE_COMMENT){
                // After deletion the comment list is fetched again, which also updates the count
                // label.
                MyToast.show(this,"删除成功");
                VoiceCommentBean voiceCommentBean=new VoiceCommentBean();
                voiceCommentBean.setVoiceId(musicList.get(currentPosition).get("voiceId").toString());
                presenter.getVoiceCommentList(voiceCommentBean);
            } else if(baseModelItem.getApiId()==AppConfig.SAVE_VOICE_COLLECT){
                Log.i("jie","收藏成功");
            } else if(baseModelItem.getApiId()==AppConfig.DELETE_VOICE_COLLECT){
                Log.i("jie","收藏取消了----");
            } else if(baseModelItem.getApiId()==AppConfig.VOICE_COMMENT_LIKE){
               MyToast.show(this,"点赞成功");
                // Likes and unlikes also reload the list, replacing the optimistic icon and count
                // set in the row with server values.
                VoiceCommentBean voiceCommentBean=new VoiceCommentBean();
                voiceCommentBean.setVoiceId(currentVoiceId);
                presenter.getVoiceCommentList(voiceCommentBean);
            } else if(baseModelItem.getApiId()==AppConfig.DELETE_VOICE_COMMENT_LIKE){
             MyToast.show(this,"取消点赞成功");
                VoiceCommentBean voiceCommentBean=new VoiceCommentBean();
                voiceCommentBean.setVoiceId(currentVoiceId);
                presenter.getVoiceCommentList(voiceCommentBean);
            } else if(baseModelItem.getApiId()==AppConfig.VOICE_MAIN_LIST){
                /**
                 * 加载更多数据
                 */
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap>) baseModelItem.getData();
                // currentPage takes the server's value, overriding the one loadMore set.
                currentPage = baseListModel.getCurrentPage();

                ArrayList<HashMap> loadMoreList = (ArrayList<HashMap>) baseListModel.getItems();
                // New rows are appended to the playlist, and the same rows are posted on EventBus
                // with ADD_MUSIC.
                musicList.addAll(loadMoreList);
                EventBus.getDefault().post(new MessageEvent(AppConfig.ADD_MUSIC, loadMoreList));
                listAdapter.notifyDataSetChanged();
                // request 17 only finishes pull-to-refresh; any other value, including 16 from the
                // next button, selects the first appended row and posts MUSIC_NEXT. Example: 10
                // rows at index 9 plus 10 new rows gives index 10.
                if (request == 17) {
                    listview.onRefreshComplete(true);

                } else {
                    // 加载完成后切到下一首
                    currentPosition = currentPosition + 1;
                    currentVoiceId = musicList.get(currentPosition).get("voiceId").toString();
                    initCurrent(currentVoiceId);

                    EventBus.getDefault().post(new MessageEvent(AppConfig.MUSIC_NEXT, "下一首"));

                }


            }

        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // Any network error stops the pull-to-refresh indicator.
        listview.onRefreshComplete(true);
    }

    private String transferMilliToTime(int milli) {
        // Only minutes and seconds are shown: 65,000 ms formats as 01:05, and under a whole-hour
        // time zone offset 3,725,000 ms loses its hour and shows 02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(new Date(milli));
    }

    /**
     * URL转码
     *
     * @return String
     */
    public String toURLEncoded(String text) {
        // Null or empty input is logged and gives an empty string, as does any encoding exception
        // below.
        if (text == null || text.equals("")) {
            KJLoger.debug("toURLEncoded error:" + text);
            return "";
        }

        try {
            String str = new String(text.getBytes(), "UTF-8");
            // Form encoding as URLEncoder does it, so "a b&c" becomes "a+b%26c".
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
            KJLoger.debug("toURLEncoded error:" + text, e);
        }

        return "";
    }

    /**
     * Draws comment rows straight from commentList; its count follows that field, so a replaced
     * list needs the adapter rebuilt or notified.
     */
    public class VioceCommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through a ViewHolder kept in the view tag; every field is rebound
            // below because a recycled row still shows its previous comment.
            if (convertView == null) {
                convertView = View.inflate(MVoiceActivity.this, R.layout.voice_comment_item, null);
                holder = new ViewHolder();
                holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);

                holder.iv_voice_like = (ImageView) convertView.findViewById(R.id.iv_voice_like);
                holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
                holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                holder.voice_like_count = (TextView) convertView.findViewById(R.id.voice_like_count);
                holder.tv_delete_voicecomment = (TextView) convertView.findViewById(R.id.tv_delete_voicecomment);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // isLaud and laudNum arrive as Double; isLaud 1 means the viewer liked this comment
            // and selects the filled icon.
            double isLaudDouble = (Double) commentList.get(position).get("isLaud");
            final int isLaud = (int) isLaudDouble;
            double laudNumDouble = (Double) commentList.get(position).get("laudNum");
            final int like_count = (int) laudNumDouble;
            if (isLaud == 1) {
                holder.iv_voice_like.setImageResource(R.drawable.voice_like_p);
            } else {
                holder.iv_voice_like.setImageResource(R.drawable.voice_like_n);
            }

            // 只有自己的评论可以删除
            if (selfMemberId.equals(commentList.get(position).get("memberId").toString())) {
                holder.tv_delete_voicecomment.setVisibility(View.VISIBLE);
            } else {
                holder.tv_delete_voicecomment.setVisibility(View.GONE);

            }
            // Final copy of the position for the listeners, which read the comment id only when
            // clicked.
            final int commentIndex = position;
            holder.tv_delete_voicecomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(MVoiceActivity.this, "");
                    dialog.setTitle("确定要删除该评论吗？");
                    dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            // Only the confirm button sends the delete; cancel and outside taps
                            // just close the dialog.
                            VoiceCommentBean bean=new VoiceCommentBean();
                            bean.setVoiceCommentId(commentList.get(commentIndex).get("voicecommentId").toString());
                            presenter.deleteVoiceComment(bean);
                            dialog.dismiss();


                        }
                    });
                    dialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
            final ViewHolder holder1 = holder;
            // Optimistic update: icon and count change at once, then a like or unlike is sent
            // based on isLaud as it was when the row was bound. Example: laudNum 4 and isLaud 0
            // shows 5 and sends a like; the reply's reload then redraws the row.
            holder.iv_voice_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isLaud == 0) {
                        holder1.iv_voice_like.setImageResource(R.drawable.voice_like_p);
                        holder1.voice_like_count.setText("" + (like_count + 1));

                        VoiceCommentBean voiceCommentLike = new VoiceCommentBean();
                        voiceCommentLike.setVoiceCommentId(commentList.get(commentIndex).get("voicecommentId").toString());
                        presenter.voiceCommentLike(voiceCommentLike);
                    } else {
                        holder1.voice_like_count.setText("" + (like_count - 1));
                        holder1.iv_voice_like.setImageResource(R.drawable.voice_like_n);

                        VoiceCommentBean voiceCommentLike = new VoiceCommentBean();
                        voiceCommentLike.setVoiceCommentId(commentList.get(commentIndex).get("voicecommentId").toString());
                        presenter.deleteVoiceCommentLike(voiceCommentLike);
                    }
                }
            });
            Glide.with(MVoiceActivity.this).load(commentList.get(position).get("headportrait")).into(holder.reply_head);
            holder.comment_name.setText(commentList.get(position).get("name").toString());
            setContent(holder.comment_content, commentList.get(position).get("content").toString());
            holder.comment_time.setText(commentList.get(position).get("createDate").toString());
            holder.voice_like_count.setText("" + like_count);

            return convertView;
        }

        /**
         * Content goes through the emoticon filter instead of plain setText, matching how the
         * input field was prepared for emoticons.
         */
        public void setContent(TextView textView, String content) {

            SimpleCommonUtils.spannableEmoticonFilter(textView, content);
        }

        class ViewHolder {
            private ImageView reply_head;
            private TextView comment_name;
            private TextView comment_content;
            private TextView comment_time;
            private ImageView iv_voice_like;
            private TextView voice_like_count;
            private TextView tv_delete_voicecomment;

        }
    }

    /**
     * The delete key goes to delClick, null items are ignored, big-image items do nothing, and
     * emoji or emoticon text is inserted into the chat field.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {

                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserted at the selection start, so text after the cursor shifts right
                    // rather than being replaced.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };


    /**
     * Uses currentVoiceId, so collecting applies to the track on screen.
     */
    public void sendCollectRequest(boolean isCollect) {
        PageBean pageBean=new PageBean();
        pageBean.setVoiceId(currentVoiceId);
        if (isCollect) {
            presenter.saveVoiceCollect(pageBean);
        }else {
            presenter.deleteVoiceCollect(pageBean);
        }

    }


    /**
     * A count of 0 or below hides the badge; 1 to 99 shows the number; 100 or more shows "99+".
     */
    private void badgeViewShow(BadgeView badgeView, int count) {
        if (count > 0) {
            if (count < 100) {
                badgeView.setText(count + "");
            } else {
                badgeView.setText("99+");

            }
            badgeView.show();
        } else {

            badgeView.hide();
        }

    }
    /**
     * Sends two requests for the given track, detail and comments; both answers come back through
     * setDatas to fill the header and comment list.
     */
    public void initCurrent(String currentVoiceId) {
        PageBean pageBean=new PageBean();
        pageBean.setVoiceId(currentVoiceId);
        presenter.getVoiceDetail(pageBean);
        VoiceCommentBean voiceCommentBean=new VoiceCommentBean();
        voiceCommentBean.setVoiceId(currentVoiceId);
        presenter.getVoiceCommentList(voiceCommentBean);

    }
    public void initBadgeView() {
        collectBadgeView = new BadgeView(this, iv_voice_collect);
        collectBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        collectBadgeView.setBadgeMargin(0, 0);
        collectBadgeView.setTextSize(8);

    }
    /**
     * Asks for page currentPage + 1 with AppConfig.PAGE_SIZE rows; the page number is raised
     * before the request and later replaced by the server's value.
     */
    public void loadMore() {
        PageBean pageBean=new PageBean();
        currentPage=currentPage+1;
        pageBean.setCurrentPage(currentPage);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getVoiceList(pageBean);
    }

    /**
     * EventBus事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // MUSIC_PLAYING and UPDATE_IMAGE_PAUSE both refresh the play image from ms; the latter also
        // clears isPlay. UPDATE_IMAGE forces the play drawable.
        if (messageEvent.status == AppConfig.MUSIC_PLAYING) {
            updatePlayImage();
        }
        if (messageEvent.status == AppConfig.UPDATE_IMAGE_PAUSE){
            updatePlayImage();
            isPlay=false;
        }
        if (messageEvent.status == AppConfig.UPDATE_IMAGE) {
            KJLoger.debug("VoiceDetailActivity"+messageEvent.message);
            iv_play.setImageResource(R.drawable.play);
        }

    }
}
