/*
 * Shows a paged, pull-to-refresh list of items for the member id stored in preferences, with a
 * placeholder for no network or no items. onStart makes the first request, pull-down reloads page
 * 1, and pull-up asks for the next page. Each result reaches setDatas, which uses the request tag
 * to replace or append rows. Tapping a row opens PostDetailActivity with that row's map. A network
 * error rolls a failed page request back.
 */
package com.cb.target.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.HotAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.UserBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

public class EditActivity extends CbBaseActivity{


    @BindView(id = R.id.lv_edit)
    PullToRefreshListView lv_edit;
    @BindView(id = R.id.rl_edit_empty)
    RelativeLayout rl_edit_empty;
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;

    @Inject
    CommonPresenter presenter;

    /**
     * Reassigned to each response's items. The adapter gets them through refresh or addDatas.
     */
    List<HashMap> list;
    HotAdapter adapter;
    /**
     * currentPage starts at 1. totalPage comes from the last non-empty response. request tags the
     * last call: LISTVIEW_NEWDATA is refresh, LISTVIEW_MOREDATA is load more, and any other value
     * is the initial load in onStart.
     */
    int currentPage;
    int totalPage;
    int request;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerCommonComponent.builder()
                .appComponent(appComponent)
                .commonModule(new CommonModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit);
    }

    @Override
    public void initData() {
        super.initData();

        currentPage = 1;
        list = new ArrayList<>();
        adapter = new HotAdapter(this,list);

        lv_edit.setAdapter(adapter);
        lv_edit.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){
            @Override
            public void onRefresh() {

                // A refresh starts over at page 1. The request carries the page size but no page
                // number.
                currentPage = 1;
                request = AppConfig.LISTVIEW_NEWDATA;
                UserBean bean = new UserBean();
                String memberId = PreferenceHelper.readString(getApplicationContext(),
                        "system_setting_key", "memberId");
                bean.setMemberId(memberId);
                bean.setShowCount(String.valueOf(AppConfig.PAGE_SIZE));
                presenter.edit(bean);
            }
            @Override
            public void onLoadMore() {

                // The page is raised before the check. For example, with totalPage 3 and
                // currentPage 3 it becomes 4, so no request is sent. totalPage stays 0 until a
                // non-empty response, so until then load-more always stops here.
                currentPage++;
                request = AppConfig.LISTVIEW_MOREDATA;

                if(currentPage > totalPage){
                    MyToast.show(EditActivity.this,"已无更多");
                    lv_edit.onRefreshComplete(true);
                }else{
                    UserBean bean = new UserBean();
                    String memberId = PreferenceHelper.readString(getApplicationContext(),
                            "system_setting_key", "memberId");
                    bean.setMemberId(memberId);
                    bean.setCurrentPage(String.valueOf(currentPage));
                    bean.setShowCount(String.valueOf(AppConfig.PAGE_SIZE));
                    presenter.edit(bean);
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With no network, only the error placeholder is shown and nothing is requested.
        if (!SystemTool.checkNet(getApplicationContext())) {
            rl_edit_empty.setVisibility(View.VISIBLE);
            lv_edit.setVisibility(View.GONE);
            tv_empty.setText("网络连接错误");
            iv_empty.setImageResource(R.drawable.icon_net_error);
        } else {
            // onStart runs every time the activity becomes visible, so returning from
            // PostDetailActivity reloads page 1 and replaces the rows. No page size is set on this
            // request.
            request = 0;
            currentPage = 1;
            UserBean bean = new UserBean();
            String memberId = PreferenceHelper.readString(this,
                    "system_setting_key", "memberId");
            bean.setMemberId(memberId);
            presenter.edit(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Shows the server's message and ends the pull gesture with a failure flag.
        if (!(baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE)) {
            MyToast.show(this, baseModelItem.getMsg());
            lv_edit.onRefreshComplete(false);
        } else {
            BaseListModel baseListModel = (BaseListModel) baseModelItem.getData();
            list = baseListModel.getItems();
            // An empty result shows the placeholder even on load-more, and totalPage keeps its old
            // value.
            if(list.size()<=0){
                rl_edit_empty.setVisibility(View.VISIBLE);
                lv_edit.setVisibility(View.GONE);
                tv_empty.setText("什么都没有");
                iv_empty.setImageResource(R.drawable.icon_emptyfavor);
            }else{
                rl_edit_empty.setVisibility(View.GONE);
                lv_edit.setVisibility(View.VISIBLE);
                totalPage = baseListModel.getTotalPage();

                // Refresh replaces the rows, load-more appends them, anything else replaces them.
                if(request==AppConfig.LISTVIEW_NEWDATA){
                    adapter.refresh(list);
                    lv_edit.onRefreshComplete(true);
                }else if(request==AppConfig.LISTVIEW_MOREDATA){
                    adapter.addDatas(list);
                    lv_edit.onRefreshComplete(true);
                }else{
                    adapter.refresh(list);
                    lv_edit.onRefreshComplete(true);
                }
                // Set again on every non-empty result. The clicked row's HashMap is passed as the
                // serializable extra "postData".
                lv_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HashMap hashMap = (HashMap) parent.getItemAtPosition(position);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("postData", hashMap);
                        showActivity(EditActivity.this, PostDetailActivity.class, bundle);
                    }
                });
            }
        }
    }

    @Override
    public void netError(RetrofitError ex) {
        super.netError(ex);
        MyToast.show(this, "访问失败");
        lv_edit.onRefreshComplete(false);
        // A failed load-more rolls back the page number, so the next pull asks for the same page.
        // Refresh and the initial load reset it to 1 anyway.
        if (request == AppConfig.LISTVIEW_MOREDATA) currentPage--;
    }
}
