/*
 * Shows a paged voice list with pull-to-refresh and load-more, plus a play bar that follows
 * playback events on EventBus and opens MVoiceActivity. getList sends a PageBean to the injected
 * VoicePresenter, and setDatas replaces or extends the adapter's rows according to list_action. A
 * play-button click posts PAUSE or PLAY_MUSIC. The icon, label and row image change only when
 * onMessageEvent receives a playback event, and each such event also stores the state in the
 * "system_setting_key" preferences. onResume restores the bar from those preferences each time the
 * fragment comes back.
 */
package com.cb.target.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.VoiceAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerVoiceComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageEvent;
import com.cb.target.entity.PageBean;
import com.cb.target.modules.VoiceModule;
import com.cb.target.service.MusicService;
import com.cb.target.ui.activity.MVoiceActivity;
import com.cb.target.ui.fragment.CbBaseFragment;
import com.cb.target.ui.presenter.VoicePresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Receives EventBus events only from initData's register until onDestroyView's unregister.
 */
public class MVideoFragment  extends CbBaseFragment implements PullToRefreshListView.OnRefreshListener{



    @BindView(id = R.id.voice_listview)
    private PullToRefreshListView mListView;

    @BindView(id = R.id.play_voice_name)
    private TextView play_voice_name;

    @BindView(id = R.id.voice_play_layout, click = true)
    private RelativeLayout voice_play_layout ;


    @BindView(id = R.id.iv_play,click = true)
    private ImageView iv_play ;

    @BindView(id = R.id.voice_continue)
    private TextView voice_continue ;


    @Inject
    VoicePresenter presenter;

    private VoiceAdapter adapter;

    /**
     * Marks whether the next setDatas call belongs to a refresh or a load-more; each caller sets
     * it just before getList.
     */
    int list_action = AppConfig.LISTVIEW_NEWDATA;
    /**
     * Most recent requested page, counting from 1; raised by onLoadMore and lowered after a failed
     * load-more.
     */
    int page = 1;
    /**
     * Taken from the last successful response and sent with a row click; totalPage is 0 before any
     * success, so load-more then just shows the no-more toast.
     */
    private int currentPage;
    private int totalPage;

    /**
     * Empty at first as the adapter's data source, later pointed at each response's items.
     */
    private ArrayList<HashMap> musicList;

    /**
     * Loaded from preferences; onResume checks it for null and initcash matches entries against
     * it.
     */
    private String voiceId;

    /**
     * Rows from the most recent refresh response, sent to MVoiceActivity on a row click; load-more
     * rows are not added here.
     */
    private ArrayList<HashMap> lists ;

    /**
     * Copy of the "isPlay" preference, reloaded before it is checked.
     */
    private boolean isPlay ;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_voice,container,false);
        return mView;

    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects presenter through a Dagger component holding a VoiceModule for this fragment;
        // every getList call depends on it.
        DaggerVoiceComponent.builder()
                .appComponent(appComponent)
                .voiceModule(new VoiceModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches onPageEnd in onPause, bracketing the period the fragment is resumed for
        // analytics.
        MobclickAgent.onPageStart("VoiceFragment");

        // Playback state is kept in the "system_setting_key" preferences: voiceId and serviceList
        // are only read here, and isPlay, voiceName and updatePosition are written in
        // onMessageEvent.
        voiceId = PreferenceHelper.readString(outsideAty,"system_setting_key","voiceId");
        String voiceName = PreferenceHelper.readString(outsideAty,"system_setting_key","voiceName");
        isPlay = PreferenceHelper.readBoolean(outsideAty,"system_setting_key","isPlay") ;

        String updatePosition = PreferenceHelper.readString(outsideAty,"system_setting_key","updatePosition");

        // A stored updatePosition means an UPDATE_IMAGE event arrived with no later
        // UPDATE_IMAGE_PAUSE.
        if (!StringUtils.isEmpty(updatePosition)){
            adapter.setImage(true,updatePosition);
        }

        if (isPlay){
            iv_play.setImageResource(R.drawable.play);
            voice_continue.setText("正在播放");
        }else{
            iv_play.setImageResource(R.drawable.pause);
            voice_continue.setText("继续播放");
        }

        // A stored voiceId keeps the bar visible even while playback is paused; without one the
        // bar is hidden.
        if (voiceId!=null){
            voice_play_layout.setVisibility(View.VISIBLE);
            play_voice_name.setText(voiceName);
        }else{
            voice_play_layout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VoiceFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void initData() {
        super.initData();

        // Matched by the unregister in onDestroyView; registering the same instance twice without
        // it makes EventBus throw.
        EventBus.getDefault().register(this);




        musicList = new ArrayList<>();
        lists = new ArrayList<>();


        // The adapter begins on the empty musicList and is filled by setDatas through refresh or
        // addDatas.
        adapter = new VoiceAdapter(outsideAty, musicList);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);


        list_action = AppConfig.LISTVIEW_NEWDATA;
        // First request, treated as a refresh, uses the current page, which is 1 for a new
        // instance.
        getList(page);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Removes the header offset so the index lines up with lists; one header turns
                // adapter position 1 into 0.
                position =position-mListView.getHeaderViewsCount();

                Bundle bundle = new Bundle();

                // MVoiceActivity receives the full list, the selected index and both page
                // counters.
                bundle.putSerializable("list",lists);
                bundle.putInt("position",position);
                bundle.putInt("currentPage",currentPage);
                bundle.putInt("totalPage",totalPage);
                outsideAty.showActivity(outsideAty,MVoiceActivity.class,bundle);

            }
        });




    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.voice_play_layout:
                // A tap on the bar reopens the voice stored in preferences.
                initcash();
                break;
            case R.id.iv_play:
                // The local flag changes immediately, while the icon and label wait for the
                // MUSIC_PLAYING, MUSIC_PAUSE or CONTINUE_PLAY reply.
                isPlay = PreferenceHelper.readBoolean(outsideAty,"system_setting_key","isPlay");
                if(isPlay){
                    EventBus.getDefault().post(new MessageEvent(AppConfig.PAUSE,"暂停"));
                    isPlay = isPlay?false:true ;
                }else {
                    EventBus.getDefault().post(new MessageEvent(AppConfig.PLAY_MUSIC,"播放"));
                    isPlay = isPlay?false:true ;
                }

                break;

        }
    }

    /**
     * Parses the JSON list saved under "serviceList" and opens MVoiceActivity at every entry whose
     * voiceId equals the stored one; no match opens nothing, and several matches open several
     * screens.
     */
    public void initcash(){

        Gson gson = new Gson();

        String data = PreferenceHelper.readString(outsideAty,"system_setting_key","serviceList");

        ArrayList<HashMap> maps = gson.fromJson(data, new TypeToken<ArrayList<HashMap>>() {
        }.getType());
        voiceId = PreferenceHelper.readString(outsideAty,"system_setting_key","voiceId");

        KJLoger.debug("读取缓存"+maps.size());
        for (int i =0 ;i<maps.size() ;i++){

            // The id is compared as a string; Gson turns a JSON number in a raw HashMap into a
            // Double, so the id 12 becomes "12.0", while a JSON string stays as written.
            String id = ""+ maps.get(i).get("voiceId");
            if (id.equals(voiceId)){
                Bundle b = new Bundle();
                b.putSerializable("list", maps);
                b.putInt("position", i);
                outsideAty.showActivity(outsideAty,MVoiceActivity.class,b);

            }
        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData registers again when the pager rebuilds this page's view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);

        // A status other than 200 leaves the list unchanged, is logged, ends the refresh and gives
        // back the page that load-more took.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            // Unchecked cast that relies on the data being a BaseListModel of HashMap rows.
            BaseListModel<HashMap> listModel = (BaseListModel<HashMap>) baseModelItem.getData();

            totalPage = listModel.getTotalPage();
            currentPage = listModel.getCurrentPage();

            // musicList is replaced by this response's items, not extended.
            musicList = (ArrayList<HashMap>) listModel.getItems();
            // A refresh replaces the data and lists; a load-more appends to the adapter.
            if (list_action==AppConfig.LISTVIEW_NEWDATA){
                adapter.refresh(musicList);
                mListView.onRefreshComplete(true);
                lists = musicList;

            }else{

                adapter.addDatas(musicList);
                mListView.onRefreshComplete(true);
            }



        }else{
            KJLoger.debug("错误"+baseModelItem.getErrMsg());
            mListView.onRefreshComplete(false);
            // Takes back onLoadMore's increment: if page 4 fails, page returns to 3, and the next
            // load-more tries page 4 again.
            if (list_action == AppConfig.LISTVIEW_MOREDATA) page--;
        }
    }

    public void getList(int page) {
        // The request holds the page number, counting from 1, and the page size
        // AppConfig.PAGE_SIZE.
        PageBean pageBean = new PageBean();
        pageBean.setCurrentPage(page);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getVoiceList(pageBean);

    }





    @Override
    public void onRefresh() {
        // A pull-down resets to page 1 and marks the reply as a full replacement.
        list_action = AppConfig.LISTVIEW_NEWDATA;
        page = 1 ;
        getList(page);
    }

    @Override
    public void onLoadMore() {
        list_action = AppConfig.LISTVIEW_MOREDATA;

        // Requests another page only while page is below totalPage: page 1 of 2 loads page 2; page
        // 2 of 2 shows the no-more toast and ends the loading footer.
        if (page<totalPage){
            page++;
            getList(page);
        }else {
            MyToast.show(outsideAty, getResources().getString(R.string.list_nomoredate));

            mListView.onRefreshComplete(true);
        }
    }

    /**
     * Background thread that launches MusicService with lists attached under the "list" key.
     */
    class TaskThread extends Thread {
        private int i;
        @Override
        public void run() {
            System.out.println("-->做一些耗时的任务");
            Intent mIntent = new Intent(outsideAty, MusicService.class);
            Bundle b = new Bundle();
            b.putSerializable("list",lists);
            mIntent.putExtras(b);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动服务
            outsideAty.startService(mIntent);
        }
    }


    /**
     * Runs on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){

        // Preference writes let onResume restore the bar and the row image.
        if (event.status == AppConfig.MUSIC_PLAYING){
            KJLoger.debug("voiceFragment收到MUSIC_PLAYING的广播"+event.message);
            // MUSIC_PLAYING makes the bar visible even when onResume hid it because no voiceId was
            // stored.
            if (voice_play_layout.getVisibility()==View.GONE){
                voice_play_layout.setVisibility(View.VISIBLE);
            }

            iv_play.setImageResource(R.drawable.play);
            voice_continue.setText("正在播放");

            play_voice_name.setText(event.message);
            PreferenceHelper.write(outsideAty,"system_setting_key","isPlay",true);
            PreferenceHelper.write(outsideAty,"system_setting_key","voiceName",event.message);

        }else if(event.status == AppConfig.MUSIC_PAUSE){
            KJLoger.debug("voiceFragment收到MUSIC_PAUSE的广播"+event.message);
            iv_play.setImageResource(R.drawable.pause);
            voice_continue.setText("继续播放");

            PreferenceHelper.write(outsideAty,"system_setting_key","isPlay",false);
        }else if (event.status == AppConfig.UPDATE_IMAGE){
            KJLoger.debug("voiceFragment收到UPDATE_IMAGE的广播"+event.message);
            // setImage gets the event message unchanged, and that same text is replayed by
            // onResume.
            adapter.setImage(true,event.message);

            PreferenceHelper.write(outsideAty,"system_setting_key","updatePosition",event.message);

        }else if (event.status == AppConfig.UPDATE_IMAGE_PAUSE){
            KJLoger.debug("voiceFragment收到UPDATE_IMAGE_PAUSE的广播"+event.message);
            adapter.setImage(false,event.message);

            // Removing the key, instead of writing an empty value, makes onResume's empty check
            // skip setImage.
            PreferenceHelper.remove(outsideAty,"system_setting_key","updatePosition");
        }else if (event.status == AppConfig.CONTINUE_PLAY){
            KJLoger.debug("voiceFragment收到CONTINUE_PLAY的广播"+event.message);
            iv_play.setImageResource(R.drawable.play);
            voice_continue.setText("正在播放");

            play_voice_name.setText(event.message);
            PreferenceHelper.write(outsideAty,"system_setting_key","isPlay",true);
            PreferenceHelper.write(outsideAty,"system_setting_key","voiceName",event.message);
        }


    }
}
