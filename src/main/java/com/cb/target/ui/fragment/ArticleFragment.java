/*
 * Shows the member's collected articles in a pull-to-refresh list, with an empty-state page. Each
 * page request goes through the CommonPresenter, and its reply comes back in setDatas. getList
 * records which page was asked for and whether the reply should replace or extend the rows. Two
 * lists move in step: lists keeps the raw server maps for click handling, and article holds the
 * beans the adapter draws. The collection is reloaded from page 1 on every onStart and after a
 * successful removal.
 */
package com.cb.target.ui.fragment;

import android.content.DialogInterface;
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
import com.cb.target.adapter.listvew.FavorAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.FavorBean;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SystemTool;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

/**
 * 描述：favor article
 * The collected news, paged like FavorVoiceFragment and in its layout. A tap opens the article, a
 * long press removes it from the collection after a confirm.
 */
public class ArticleFragment extends CbBaseFragment {
    /**
     * listview
     */
    @BindView(id = R.id.favor_voice)
    PullToRefreshListView lv_favor;
    /**
     * empty  page
     */
    @BindView(id = R.id.rl_favor_empty)
    RelativeLayout rl_favor_empty;
    /**
     * Text and icon of the empty page, set to either the no-network or the nothing-collected
     * variant.
     */
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;

    /**
     * Filled in setupComponent through the common component, before initData runs.
     */
    @Inject
    CommonPresenter presenter;

    /**
     * Every row currently shown, as the server sent it. Clicks index into it, so it stays in step
     * with article.
     */
    private ArrayList<HashMap> lists = new ArrayList<>();

    /**
     * The adapter rows, built from lists in the same order.
     */
    final ArrayList<FavorBean> article = new ArrayList<>();

    /**
     * Created in initData over article, so calling notifyDataSetChanged after changing article
     * redraws it.
     */
    FavorAdapter adapter;

    /**
     * Page of the latest request, not of the latest reply. Load-more asks for currentPage + 1.
     */
    int currentPage = 1;

    /**
     * Whether the next list reply replaces the rows (refresh) or appends to them (load more).
     */
    int request = AppConfig.LISTVIEW_NEWDATA;

    /**
     * Taken from the latest list reply. It is 0 until a reply arrives, so load-more before then
     * shows the no-more toast.
     */
    int totalPage;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favor_voice, container, false);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the component with a CommonModule for this fragment and injects presenter.
        // CbBaseFragment calls this before initData.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is handed article itself, so later clear and add calls on that list are what
        // it displays.
        adapter = new FavorAdapter(getContext(), article);
        lv_favor.setAdapter(adapter);

        lv_favor.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1 and replaces the rows.
                getList(AppConfig.LISTVIEW_NEWDATA, 1);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and currentPage 3 the toast shows; with currentPage 2,
                // page 3 is requested in append mode.
                if(currentPage>=totalPage){
                    MyToast.show(getActivity(), "已无更多");
                    // Called here because no reply will arrive to end the load.
                    lv_favor.onRefreshComplete(true);
                }else{
                    getList(AppConfig.LISTVIEW_MOREDATA, currentPage + 1);
                }
            }
        });

        lv_favor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header views. With 1 header, position 3 maps to index 2.
                HashMap item = lists.get(position - lv_favor.getHeaderViewsCount());
                // DetailActivity receives the article's url, newsId and title as string extras,
                // all read from the raw row map.
                Intent intent = new Intent(outsideAty, DetailActivity.class);
                intent.putExtra("url", item.get("url").toString());
                intent.putExtra("newsId", item.get("newsId").toString());
                intent.putExtra("title", item.get("title").toString());
                startActivity(intent);
            }
        });

        lv_favor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // String.valueOf keeps a missing newsId from throwing here; it becomes the text
                // null.
                final String newsId = String.valueOf(lists.get(position - lv_favor.getHeaderViewsCount()).get("newsId"));
                final ConfirmDialog dialog = new ConfirmDialog(getContext(), "");
                dialog.setTitle("确定要删除这个收藏吗？");
                dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        HomeBean homeBean = new HomeBean();
                        homeBean.setNewsId(newsId);
                        // The reply arrives in setDatas as Collect_Delete. The rows only change
                        // once that reply reloads page 1.
                        presenter.deleteCollect(homeBean);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Tapping outside the dialog closes it without deleting.
                dialog.setCanceledOnTouchOutside(true);
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no network the empty page shows an error, and no request is made. Otherwise page 1
        // is loaded again, so an article uncollected in DetailActivity is gone on return.
        if(!SystemTool.checkNet(getContext())) {
            rl_favor_empty.setVisibility(View.VISIBLE);
            lv_favor.setVisibility(View.GONE);
            tv_empty.setText("网络连接错误");
            iv_empty.setImageResource(R.drawable.icon_net_error);
        }else{
            getList(AppConfig.LISTVIEW_NEWDATA, 1);
        }
    }

    /**
     * Asks for page; request says whether its reply replaces or extends the rows.
     */
    private void getList(int request, int page) {
        // Both fields are stored before the request is sent. setDatas, which runs on the reply,
        // then knows how to merge it, and load-more knows the next page.
        this.request = request;
        currentPage = page;
        UserBean favor = new UserBean();
        // The page number travels as a string on the user bean.
        favor.setCurrentPage(String.valueOf(page));
        presenter.favor(favor);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if(baseModelItem.getStatus()==AppConfig.API_RESULT_TRUE) {
            //取消收藏的返回结果
            if (baseModelItem.getApiId() == AppConfig.Collect_Delete) {
                // The data of a delete reply is an Integer. 1 means removed; any other value
                // counts as a failure.
                int msg = (Integer) baseModelItem.getData();
                if (msg==1) {
                    MyToast.show(getActivity(), "取消收藏成功");
                    // A successful removal reloads from page 1, so the list and currentPage match
                    // the server again.
                    getList(AppConfig.LISTVIEW_NEWDATA, 1);
                }else{
                    MyToast.show(getActivity(), "取消收藏失败");
                }
            }else {
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap>) baseModelItem.getData();
                ArrayList<HashMap> list = (ArrayList<HashMap>) baseListModel.getItems();
                // Kept for load-more's next check.
                totalPage = baseListModel.getTotalPage();
                if (request == AppConfig.LISTVIEW_NEWDATA) {
                    // Clearing both lists together keeps each index in lists matching the same row
                    // in article.
                    lists.clear();
                    article.clear();
                }
                // Raw maps are appended in the order received, matching the beans added below.
                lists.addAll(list);
                // Gson fills each bean from the row keys title, memberName, newsId and headportrait.
                Gson gson = new Gson();
                for (HashMap item : list) {
                    article.add(gson.fromJson(gson.toJsonTree(item), FavorBean.class));
                }
                // Redraws once after all beans are added, not once per row.
                adapter.notifyDataSetChanged();
                lv_favor.onRefreshComplete(true);

                // The empty page depends on the total row count, so an empty extra page leaves the
                // existing rows showing.
                if (lists.size() <= 0) {
                    rl_favor_empty.setVisibility(View.VISIBLE);
                    lv_favor.setVisibility(View.GONE);
                    tv_empty.setText("什么都没有");
                    iv_empty.setImageResource(R.drawable.icon_emptyfavor);
                } else {
                    lv_favor.setVisibility(View.VISIBLE);
                    rl_favor_empty.setVisibility(View.GONE);
                }
            }
        }else{
            // A failed status shows the server message and ends the refresh in the failed state;
            // the rows are left unchanged.
            MyToast.show(getActivity(), baseModelItem.getMsg());
            lv_favor.onRefreshComplete(false);
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        MyToast.show(getActivity(), "访问失败");
        // Ends the pending refresh with false, as for a failed status.
        lv_favor.onRefreshComplete(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported to the analytics agent under the fragment's name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("ArticleFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticleFragment");
    }
}
