/*
 * Lists paged news search results for the text passed in the "searchContent" extra. initData asks
 * for page 1, and each reply reaches setDatas, which stores the rows in lists along with
 * currentPage and totalPage from the server. onLoadMore uses those two values to ask for the next
 * page. The list adapter is attached only after the first successful reply, and its getCount also
 * toggles the empty-result text. Tapping a row opens DetailActivity with the row's "url" and
 * "newsId" and greys its title, while pull-to-refresh only ends the refresh animation.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

/**
 * 首页搜索结果页
 */
public class SearchHomeResultActivity extends CbBaseActivity {
    @BindView(id = R.id.lv_search_home)         private PullToRefreshListView lv_search;
    @BindView(id = R.id.tv_search_home)         private TextView tv_search_home;
    /**
     * Both stay 0 until a successful reply, so a load-more before then finds 0 >= 0 and shows the
     * no-more toast.
     */
    private int currentPage, totalPage;         //当前页，总共的页数
    private String searchText;                  //搜索字段
    private List<HashMap> lists;
    /**
     * Reads the lists field on every call, so a page 1 reply that reassigns lists is picked up by
     * notifyDataSetChanged without a new adapter.
     */
    private MyAdapter myAdapter;
    @Inject
    IndexPresenter presenter;
    @Override
    public  void setRootView() {

        setContentView(R.layout.activity_search_home_result);
    }
    @Override
    protected void setupComponent(AppComponent appComponent) {

        DaggerIndexComponent.builder().appComponent(appComponent).indexModule(new IndexModule(this)).build().inject(this);
    }
    @Override
    public void initData() {
        super.initData();
        searchText = getIntent().getStringExtra("searchContent");
        HomeBean homeBean = new HomeBean();
        homeBean.setSearchText(searchText);
        homeBean.setCurrentPage(1);
        homeBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getSearchResult(homeBean);
        myAdapter =new MyAdapter();
        lists = new ArrayList<>();
        //设置点击监听事件
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //减去头部视图数量，得到数据中的位置
                int headerLayoutCount = lv_search.getHeaderViewsCount();
                // With one header view, a click at index 3 maps to row 2 of lists; a negative
                // result means the header was tapped and is ignored.
                int position = i - headerLayoutCount;
                if (position >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("url", lists.get(position).get("url").toString());
                    intent.putExtra("newsId", lists.get(position).get("newsId").toString());
                    intent.setClass(SearchHomeResultActivity.this, DetailActivity.class);
                    startActivity(intent);
                    TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
                    // Greys the title of the tapped row's view to mark it as opened.
                    tv_item_title.setTextColor(Color.GRAY);
                }

            }
        });
        //添加加载刷新监听
        lv_search.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not fetch again; it only ends the pull animation.
                lv_search.onRefreshComplete(true);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested and currentPage is taken from the reply. For example,
                // with currentPage 1 and totalPage 3, page 2 is requested. At 3 of 3, the toast shows
                // instead.
                if (currentPage >= totalPage) {
                    MyToast.show(SearchHomeResultActivity.this, "没有更多了");
                    lv_search.onRefreshComplete(true);
                } else {
                    HomeBean homeBean = new HomeBean();
                    homeBean.setSearchText(searchText);
                    homeBean.setCurrentPage(currentPage + 1);
                    homeBean.setShowCount(AppConfig.PAGE_SIZE);
                    presenter.getSearchResult(homeBean);
                }
            }
        });
    }
    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            BaseListModel<HashMap> datas = (BaseListModel<HashMap>) baseModelItem.getData();
            // Page 1 replaces lists and a later page (load-more) is appended. currentPage and
            // totalPage are also taken from the server.
            if (datas.getCurrentPage() > 1) {
                lists.addAll(datas.getItems());
            } else {
                lists = datas.getItems();
            }
            // Taken from the reply, not the request, so a failed request leaves the page unchanged
            // and the next load-more asks for the same page.
            currentPage = datas.getCurrentPage();
            totalPage = datas.getTotalPage();
            lv_search.onRefreshComplete(true);
            // The first successful reply attaches the adapter; later replies only notify it.
            if (lv_search.getAdapter() == null) lv_search.setAdapter(myAdapter); else myAdapter.notifyDataSetChanged();
        } else {
            // A failure status ends the loading indicator with false and leaves lists and the page
            // counters as they were.
            lv_search.onRefreshComplete(false);
        }
    }
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A network error ends loading with false; currentPage is not advanced, so the same page
        // is requested again on the next load-more.
        lv_search.onRefreshComplete(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchHomeResultActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchHomeResultActivity");
        MobclickAgent.onPause(this);
    }
    //优化类
    static class ListViewHolder {
        public ImageView iv_home_item;                  //新闻图片
        public TextView tv_item_title;                  //标题
        public TextView tv_item_source;                 //来源
        public TextView tv_item_comment;                //评论数
    }

    //适配器
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {

            // Called whenever the list asks for its size, which shows tv_search_home for zero
            // results and hides it otherwise.
            if (lists.size() == 0 || lists == null) {
                tv_search_home.setVisibility(View.VISIBLE);
            } else {
                tv_search_home.setVisibility(View.GONE);
            }
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ListViewHolder holder;
            // The holder is built once per inflated row and kept in its tag, so recycled rows skip
            // the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(SearchHomeResultActivity.this, R.layout.list_item_home, null);
                holder = new ListViewHolder();
                holder.iv_home_item = (ImageView) convertView.findViewById(R.id.iv_home_item);
                holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.tv_item_source = (TextView) convertView.findViewById(R.id.tv_item_source);
                holder.tv_item_comment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            holder.tv_item_title.setText(lists.get(position).get("title").toString());
            // Glide loads the "img" URL into the row image and caches it on disk with the ALL
            // strategy.
            Glide.with(SearchHomeResultActivity.this).load(lists.get(position).get("img").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_home_item);
            // "num" is read as a Double and cut to an int for display, so 12.0 shows as "12".
            double value = (Double) lists.get(position).get("num");
            int newNum = (int) value;
            holder.tv_item_comment.setText("" + newNum);
            holder.tv_item_source.setText(lists.get(position).get("name").toString());
            return convertView;
        }
    }
}
