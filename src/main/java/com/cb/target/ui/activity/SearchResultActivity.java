/*
 * Shows paged community post search results for the "searchContent" extra, fetched through the
 * injected CommunityPresenter by getList. page tracks the page last requested and totalPage the
 * count last reported by the server. onRefresh restarts at page 1, onLoadMore advances page while
 * it is below totalPage, and netError steps page back after a failed load-more. setDatas replaces
 * or appends the HotAdapter rows according to list_action, shows the no-data layout on an empty
 * page and toasts the server message on a failure status. Tapping a row passes the whole row map
 * to PostDetailActivity under "postData".
 */
package com.cb.target.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.HotAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommunityComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * 社区搜索结果页
 */
public class SearchResultActivity extends CbBaseActivity implements PullToRefreshListView.OnRefreshListener {
    @BindView(id = R.id.lv_searchresult)        private PullToRefreshListView mListView;
    @BindView(id = R.id.nodata_layout)          private RelativeLayout noDataLayout;//无数据显示
    private List<HashMap> lists;
    /**
     * LISTVIEW_NEWDATA (refresh) replaces the adapter data. LISTVIEW_MOREDATA (load more) appends.
     * onRefresh and onLoadMore set it, and setDatas reads it.
     */
    int list_action = AppConfig.LISTVIEW_NEWDATA;// 列表操作，刷新or加载
    int page = 1;//页码
    /**
     * Updated only from non-empty successful replies; 0 before the first one, so load-more then
     * toasts.
     */
    private int totalPage;//总页数
    private HotAdapter adapter;
    private String memberId;
    private String searchContent;
    @Inject
    CommunityPresenter presenter;
    @Override
    protected void setupComponent(AppComponent appComponent) {

        DaggerCommunityComponent.builder().appComponent(appComponent).communityModule(new CommunityModule(this)).build().inject(this);
    }
    @Override
    public  void setRootView() {

        setContentView(R.layout.activity_search_result);
    }
    @Override
    public void initData() {
        Bundle bundle=this.getIntent().getExtras();
        if(null!=bundle){
            // searchContent stays null when the intent carries no extras, and the request is sent
            // with that null text.
            searchContent = bundle.getString("searchContent");//获取搜索内容
        }
        super.initData();
        // Must be read before getList, which copies memberId into every request.
        memberId = PreferenceHelper.readString(this, "system_setting_key", "memberId");
        getList(page, searchContent);
        lists = new ArrayList<>();
        adapter = new HotAdapter(SearchResultActivity.this, lists);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition lets the list account for its own header rows, so no manual
                // offset is needed here.
                HashMap post = (HashMap) parent.getItemAtPosition(position);
                KJLoger.debug("postbean===" + post.get("title"));
                Bundle bundle = new Bundle();
                bundle.putSerializable("postData", post);
                showActivity(SearchResultActivity.this, PostDetailActivity.class, bundle);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchResultActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchResultActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onRefresh() {
        list_action = AppConfig.LISTVIEW_NEWDATA;
        page = 1;
        getList(page, searchContent);
    }
    @Override
    public void onLoadMore() {
        list_action = AppConfig.LISTVIEW_MOREDATA;
        // With page 2 and totalPage 3, page becomes 3 and is requested; at 3 of 3 the no-more
        // toast shows instead.
        if (page < totalPage) {
            page++;
            getList(page, searchContent);
        } else {
            MyToast.show(SearchResultActivity.this, getResources().getString(R.string.list_nomoredate));
            mListView.onRefreshComplete(true);
        }
    }
    /**
     * 渲染页面
     */
    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        KJLoger.debug("获取列表成功==" + baseModelItem.getStatus());
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            BaseListModel<HashMap> datas = (BaseListModel<HashMap>) baseModelItem.getData();
            lists = datas.getItems();
            // An empty page shows the no-data layout and leaves the adapter rows and totalPage
            // unchanged.
            if (lists.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete(true);
            } else {
                noDataLayout.setVisibility(View.GONE);
                totalPage = datas.getTotalPage();
                if (list_action == AppConfig.LISTVIEW_NEWDATA) {
                    // A refresh replaces the adapter rows with this page; a load-more appends to
                    // them.
                    adapter.refresh(lists);
                    mListView.onRefreshComplete(true);
                } else {
                    adapter.addDatas(lists);
                    mListView.onRefreshComplete(true);
                }
            }
        } else {
            // On a failure status the server's message is shown as a toast.
            MyToast.show(SearchResultActivity.this, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        KJLoger.debug("获取列表失败==" + error);
        mListView.onRefreshComplete(false);
        // Undoes the page++ from onLoadMore so a retry asks for the same page: a failed page 3
        // sets page back to 2, and the next load-more requests 3 again.
        if (list_action == AppConfig.LISTVIEW_MOREDATA) page--;
    }
    /**
     * Builds one request with the member id, page number, fixed type 1, search text and
     * AppConfig.PAGE_SIZE, and sends it through the presenter, whose reply arrives in setDatas or
     * netError.
     */
    public void getList(int page, String searchText) {
        PageBean pageBean = new PageBean();
        pageBean.setMemberId(memberId);
        pageBean.setCurrentPage(page);
        pageBean.setType(1);
        pageBean.setSearchText(searchText);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getPostList(pageBean);
    }
}
