/*
 * Shows a two-pane category screen: the left list holds second-level menu entries fetched for the
 * "id" passed in the intent, and the right pull-to-refresh list holds paged items for whichever
 * left entry is selected. Requests go through the injected IndexPresenter, and responses are
 * handled in setDatas, which tells the menu response apart from item responses by its api id.
 * fl_request, fl_currentPage, fl_totalPage and current_dictionaries_ID are shared by the refresh
 * listener, initRight and setDatas. Each request sets fl_request before calling the presenter so
 * that setDatas knows whether to replace or append the right list. Tapping a right item opens
 * DetailActivity with that item's url and newsId.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.ModuleAdapter;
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

/**
 * 首页二级菜单
 */
public class ProductActivity extends CbBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by the Dagger component built in setupComponent; initData calls it right away, so
     * injection has to come first.
     */
    @Inject
    IndexPresenter presenter;


    @BindView(id = R.id.tv_module)
    private TextView tv_module;

    @BindView(id = R.id.lv_module_left)
    private ListView lv_module_left;

    @BindView(id = R.id.right_lv)
    private PullToRefreshListView lv_right;

    @BindView(id = R.id.iv_right_empty)
    private RelativeLayout iv_right_empty;

    /**
     * Rows shown by RightAdapter. setDatas may swap this reference for a new list, and the adapter
     * reads the field on every call, so it follows the swap.
     */
    private ArrayList<HashMap> rightListDatas;

    /**
     * Left menu rows; the "dictionaries_ID" value of a row is the category id sent for right-list
     * requests.
     */
    private List<HashMap> lists;

    private ModuleAdapter leftAdapter;

    private RightAdapter rightAdapter;

    /**
     * Category of the selected left entry, reused by pull refresh and load more so that they page
     * the same category.
     */
    private String current_dictionaries_ID;

    /**
     * Paging as reported by the last successful right-list response; onLoadMore compares the two
     * to decide whether another page exists.
     */
    private int fl_currentPage;
    private int fl_totalPage;
    /**
     * Kind of the pending right-list request, read in setDatas: LISTVIEW_NEWDATA is pull refresh
     * (replace), LISTVIEW_MOREDATA is load more (append), 0 is a category load (replace).
     */
    private int fl_request;


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Passes this activity into IndexModule and injects the presenter field.
        DaggerIndexComponent.builder()
                .appComponent(appComponent)
                .indexModule(new IndexModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_module);
    }

    @Override
    public void initData() {
        super.initData();

        // The title comes from the "name" extra, while the "id" extra selects which second-level
        // menu to request.
        tv_module.setText(getIntent().getStringExtra("name"));
        HomeBean homeBean = new HomeBean();
        String id = getIntent().getStringExtra("id");
        homeBean.setDictionaries_ID(id);
        presenter.getSecondMenu(homeBean);

        lists = new ArrayList<>();
        // The left adapter starts on an empty list; setDatas fills it through Refresh once the
        // menu arrives.
        leftAdapter = new ModuleAdapter(this, lists);
        lv_module_left.setAdapter(leftAdapter);


        rightListDatas = new ArrayList<>();
        rightAdapter = new RightAdapter();
        lv_right.setAdapter(rightAdapter);

        lv_right.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a pull refresh so setDatas replaces the list and shows the refresh toast.
                fl_request = AppConfig.LISTVIEW_NEWDATA;
                HomeBean homeBean = new HomeBean();
                homeBean.setDictionaries_ID(current_dictionaries_ID);
                homeBean.setCurrentPage(1);
                homeBean.setShowCount(AppConfig.PAGE_SIZE);
                presenter.getHomeMenuData(homeBean);
            }

            @Override
            public void onLoadMore() {
                // For example, page 3 of 3 only shows the toast and closes the footer. Page 2 of 3
                // bumps the counter to 3 and requests it; setDatas takes the increment back if the
                // request fails.
                if (fl_currentPage >= fl_totalPage) {
                    MyToast.show(ProductActivity.this, "没有更多了");
                    lv_right.onRefreshComplete(true);
                } else {
                    fl_request = AppConfig.LISTVIEW_MOREDATA;
                    fl_currentPage++;
                    HomeBean homeBean = new HomeBean();
                    homeBean.setDictionaries_ID(current_dictionaries_ID);
                    homeBean.setCurrentPage(fl_currentPage);
                    homeBean.setShowCount(AppConfig.PAGE_SIZE);
                    presenter.getHomeMenuData(homeBean);
                }
            }

        });

        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView positions count header rows, so the header count is subtracted to index
                // rightListDatas; with one header, position 1 maps to item 0.
                int headerCount = lv_right.getHeaderViewsCount();
                position = position - headerCount;
                TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
                // Greys the title of the tapped row.
                tv_item_title.setTextColor(Color.GRAY);
                Intent intent = new Intent();
                // Both "url" and "newsId" must be present in the item map, since toString is
                // called on each value.
                intent.putExtra("url", rightListDatas.get(position).get("url").toString());
                intent.putExtra("newsId", rightListDatas.get(position).get("newsId").toString());
                intent.setClass(ProductActivity.this, DetailActivity.class);

                startActivity(intent);

            }
        });

        lv_module_left.setSelection(0);
        lv_module_left.setOnItemClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Appending "" turns the map value, whatever its type, into a String id.
        current_dictionaries_ID = lists.get(position).get("dictionaries_ID")+"";
        // Moves the highlight in the left list before the right list reloads.
        leftAdapter.setCurrent(position);
        leftAdapter.notifyDataSetChanged();
        initRight(current_dictionaries_ID);

    }

    /**
     * 初始化右侧数据
     *
     * @param id
     */
    public void initRight(String id) {
        // a fresh category load replaces the list instead of appending to it
        fl_request = 0;
        // A category load always starts at page 1 with the configured page size.
        HomeBean homeBean = new HomeBean();
        homeBean.setDictionaries_ID(id);
        homeBean.setCurrentPage(1);
        homeBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getHomeMenuData(homeBean);


    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Responses other than status 200 only end the refresh and give back a load-more's page.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.SECOND_MENU) {
                // A menu response carries a BaseListModel whose items are the left rows.
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap>) baseModelItem.getData();
                lists = baseListModel.getItems();
                // Refresh hands the new list to the left adapter, which replaces what it showed.
                leftAdapter.Refresh(lists);
                // The first entry, when there is one, is selected for the initial right-hand load.
                if (!lists.isEmpty()) {
                    // The first entry is treated as selected, so the right pane is filled without
                    // a tap.
                    current_dictionaries_ID = lists.get(0).get("dictionaries_ID")+"";
                    initRight(current_dictionaries_ID);
                }
            } else {
                BaseListModel<HashMap> model = (BaseListModel<HashMap>) baseModelItem.getData();
                // The cast requires the items to arrive as an ArrayList, because the list may
                // become rightListDatas itself.
                ArrayList<HashMap> currentLists = (ArrayList<HashMap>) model.getItems();
                // The server's page numbers overwrite the local ones, which keeps onLoadMore in
                // step with the server after every successful load.
                fl_totalPage = model.getTotalPage();
                fl_currentPage = model.getCurrentPage();
                if (fl_request == AppConfig.LISTVIEW_NEWDATA) {
                    rightListDatas.clear();
                    // Pull refresh shows only the fresh first page, ends the pull animation and
                    // confirms with a toast.
                    rightListDatas = currentLists;
                    lv_right.onRefreshComplete(true);
                    MyToast.show(this, "刷新到最新");
                } else if (fl_request == AppConfig.LISTVIEW_MOREDATA) {
                    // Load more keeps the earlier pages and appends the new one, e.g. 20 rows plus
                    // a page of 20 gives 40.
                    rightListDatas.addAll(currentLists);
                    lv_right.onRefreshComplete(true);
                } else {
                    // A category switch replaces the rows without touching the refresh header.
                    rightListDatas.clear();
                    rightListDatas = currentLists;
                }
                // Runs for all three kinds, so the adapter redraws against whichever list the
                // field now holds.
                rightAdapter.notifyDataSetChanged();
            }

        } else {
            // Passing false ends the pull or load indicator as a failure.
            lv_right.onRefreshComplete(false);
            if (fl_request == AppConfig.LISTVIEW_MOREDATA) fl_currentPage--;
        }


    }


    // listview右侧listview的适配器类
    class RightAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also swaps the empty placeholder and the list, so each data change shows
            // iv_right_empty for zero rows and the list otherwise.
            if (rightListDatas.isEmpty()) {
                iv_right_empty.setVisibility(View.VISIBLE);
                lv_right.setVisibility(View.GONE);
            } else {
                iv_right_empty.setVisibility(View.GONE);
                lv_right.setVisibility(View.VISIBLE);
            }
            return rightListDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return rightListDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(ProductActivity.this, R.layout.item_list_module, null);
                holder = new ViewHolder();
                holder.iv_home_item = (ImageView) convertView.findViewById(R.id.iv_home_item);
                holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.tv_item_source = (TextView) convertView.findViewById(R.id.tv_item_source);
                holder.tv_item_comment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item_title.setText(String.valueOf(rightListDatas.get(position).get("title")));
            // Loads the "img" URL with Glide, caching it on disk.
            Glide.with(ProductActivity.this)
                    .load(String.valueOf(rightListDatas.get(position).get("img")))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_home_item);

            // The "collectionNum" value must be a Double at runtime, as numbers parsed from JSON
            // into maps often are, or the cast throws; it is then truncated, so 12.0 shows as
            // "12".
            double collectionNum = (double) rightListDatas.get(position).get("collectionNum");
            int num = (int) collectionNum;
            holder.tv_item_comment.setText(num + "");
            holder.tv_item_source.setText(String.valueOf(rightListDatas.get(position).get("name")));

            return convertView;
        }

    }

    /**
     * Caches a row's four views so that getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        public ImageView iv_home_item;
        public TextView tv_item_title;
        public TextView tv_item_source;
        public TextView tv_item_comment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page and session timing begin here and end in onPause.
        MobclickAgent.onPageStart("ProductActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductActivity");
        MobclickAgent.onPause(this);
    }
}
