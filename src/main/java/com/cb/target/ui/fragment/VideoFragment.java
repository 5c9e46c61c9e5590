/*
 * Loads pages of videos through presenter.getVideoList and shows them in a PullToRefreshListView.
 * initData creates the adapter and asks for the first page. The list's onRefresh and onLoadMore
 * set list_action and page before each request, and setDatas reads list_action to replace or
 * append the rows. Every answer path, whether success, failure or netError, calls
 * onRefreshComplete, so the list's running refresh or load ends.
 */
package com.cb.target.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.VideoAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerVoiceComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.modules.VoiceModule;
import com.cb.target.ui.activity.VideoPlayActivity;
import com.cb.target.ui.presenter.VoicePresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

/**
 * List of video items, paged like VoiceFragment. The list request carries type 2 so the server
 * answers with videos; a tap opens VideoPlayActivity on the list at that position.
 */
public class VideoFragment extends CbBaseFragment implements PullToRefreshListView.OnRefreshListener{

    /**
     * Private, so BindView fills it by reflection; initData uses it and must come after binding.
     */
    @BindView(id = R.id.video_listview)
    private PullToRefreshListView mListView;

    /**
     * Set by setupComponent; getList needs it.
     */
    @Inject
    VoicePresenter presenter;

    private VideoAdapter adapter;

    /**
     * Tells setDatas whether to replace or append. It is set before each request, so it always
     * describes the request most recently sent.
     */
    int list_action = AppConfig.LISTVIEW_NEWDATA;
    /**
     * Last requested page, counting from 1. onLoadMore advances it and onRefresh resets it to 1.
     */
    int page = 1;
    /**
     * Taken from the last successful answer and 0 until then. With page 1 and totalPage 0,
     * onLoadMore shows the no-more toast and sends no request.
     */
    private int totalPage;

    /**
     * The adapter's own list: a refresh replaces it and a load-more appends to it in place, so it
     * always holds the rows shown.
     */
    private ArrayList<HashMap> lists ;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_video,container,false);
        return mView;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // VoiceModule gets this fragment, and the built component injects presenter.
        DaggerVoiceComponent.builder()
                .appComponent(appComponent)
                .voiceModule(new VoiceModule(this))
                .build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoFragment");
    }

    @Override
    protected void initData() {
        super.initData();

        lists = new ArrayList<>();
        adapter = new VideoAdapter(outsideAty, lists);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);

        // The first load counts as a refresh, so setDatas replaces the empty list.
        list_action = AppConfig.LISTVIEW_NEWDATA;
        getList(page);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows, so subtract them for the index in lists.
                position =position-mListView.getHeaderViewsCount();

                // With the one header that PullToRefreshListView adds, a tap at ListView position
                // 3 gives index 2 in lists.
                Bundle bundle = new Bundle();
                // The whole list goes to the player along with the index, so it can reach the
                // other items.
                bundle.putSerializable("datas",lists);
                bundle.putInt("position",position);
                outsideAty.showActivity(outsideAty,VideoPlayActivity.class,bundle);
            }
        });
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);

        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            // Unchecked casts: the answer data is assumed to be a BaseListModel whose items are an
            // ArrayList of HashMap.
            BaseListModel<HashMap> listModel = (BaseListModel<HashMap>) baseModelItem.getData();

            totalPage = listModel.getTotalPage();

            ArrayList<HashMap> videoList = (ArrayList<HashMap>) listModel.getItems();
            // A refresh replaces the adapter data; a load-more appends the new page to it.
            if (list_action==AppConfig.LISTVIEW_NEWDATA){
                adapter.refresh(videoList);
                lists = videoList;
            }else{
                adapter.addDatas(videoList);
            }
            // true ends the header or footer and renews the last-update time; false below ends it
            // without renewing.
            mListView.onRefreshComplete(true);
        }else{
            KJLoger.debug("错误"+baseModelItem.getErrMsg());
            mListView.onRefreshComplete(false);
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        KJLoger.debug("获取视频列表失败=="+error);
        mListView.onRefreshComplete(false);
    }

    public void getList(int page) {
        PageBean pageBean = new PageBean();
        // Pages count from 1 and hold AppConfig.PAGE_SIZE items each.
        pageBean.setCurrentPage(page);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        // Type 2 tells the server to list videos, not voices.
        pageBean.setType(2);
        presenter.getVideoList(pageBean);
    }

    @Override
    public void onRefresh() {
        list_action = AppConfig.LISTVIEW_NEWDATA;
        // A refresh always starts over from page 1, whatever page load-more had reached.
        page = 1 ;
        getList(page);
    }

    @Override
    public void onLoadMore() {
        list_action = AppConfig.LISTVIEW_MOREDATA;
        // For example, with totalPage 3, pages 2 and 3 are requested. At page 3 the toast shows,
        // and onRefreshComplete(true) hides the footer that the list showed before it called this
        // method.
        if (page<totalPage){
            page++;
            getList(page);
        }else {
            MyToast.show(outsideAty, getResources().getString(R.string.list_nomoredate));
            mListView.onRefreshComplete(true);
        }
    }
}
