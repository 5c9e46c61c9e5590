/*
 * Runs the home screen: a pull-to-refresh news list with two header views above it, an
 * auto-scrolling image carousel and a grid of menu entries. initData builds the adapters, asks the
 * injected presenter for menu, list and carousel data, and first fills the menu and carousel from
 * JSON cached per member when it exists. Every server reply comes back through setDatas, which
 * uses the API id to send it to the list, the menu or the carousel, and stores menu and carousel
 * JSON for the next start. The request field, set before each list call, tells setDatas whether to
 * replace or append rows.
 */
package com.cb.target.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.UserBean;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.ProductActivity;
import com.cb.target.ui.activity.SearchHomeActivity;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.view.TopNewsViewPager;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.utils.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

public class HomeFragment extends CbBaseFragment {
    @BindView(id = R.id.lv_home)
    private PullToRefreshListView lv_home;

    @Inject
    IndexPresenter presenter;

    private MyAdapter mAdapter;
    private TestViewPager topPagerAdapter;
    /**
     * Carousel items; each map is read for "img", "url", "newsId" and "title". The adapters read
     * these list fields on every call, so replacing the reference and then notifying is enough to
     * show new data.
     */
    private List<HashMap> mPager;
    /**
     * News rows; each map is read for "title", "img", "collectionNum", "name", "url" and "newsId".
     */
    private List<HashMap> lists;
    /**
     * Menu entries; each map is read for "dictionaries_ID", "name" and "img".
     */
    private List<HashMap> gridLists;
    private GridView gridView;
    private TopNewsViewPager vp_top_home;
    private View headView;
    private View headerTwoView;
    /**
     * totalPage and currentPage are overwritten from every list response in setDatas, and
     * onLoadMore compares them to decide whether another page exists.
     */
    private int totalPage;
    private int currentPage;
    /**
     * Request mode read by setDatas: 66 means first load and replaces the list, LISTVIEW_NEWDATA
     * means pull-to-refresh and replaces it, and LISTVIEW_MOREDATA means load-more and appends.
     * Each listener sets it just before calling the presenter.
     */
    private int request = 66;
    /**
     * When true, the next load-more asks for page 2, reloads the carousel as well, and then clears
     * the flag.
     */
    private boolean isCache;
    private boolean isMenuCache;

    @BindView(id = R.id.tv_home_city, click = true)
    private TextView tv_home_city;
    @BindView(id = R.id.iv_home_search, click = true)
    private ImageView iv_home_search;
    private String city;
    private GridAdapter gridAdapter;
    private Handler mHandler;
    private LocationClient mLocationClient;
    private BDLocationListener myListener;
    private Gson gson = new Gson();
    private CirclePageIndicator indicator;
    private String memberId;
    UserBean userBean;

    /**
     * Inflates the fragment layout and both header layouts. The headers get no parent here because
     * initListView adds them to the list, and initData's init methods need these views to exist.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        headView = inflater.inflate(R.layout.hand_viewpager, null, false);
        vp_top_home = (TopNewsViewPager) headView.findViewById(R.id.vp_top_home);
        indicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
        headerTwoView = inflater.inflate(R.layout.header_two, null, false);
        gridView = (GridView) headerTwoView.findViewById(R.id.gv_home_menu);
        return view;
    }

    /**
     * Dagger builds the component with an IndexModule bound to this fragment and fills presenter,
     * which initData then calls.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

        DaggerIndexComponent.builder().appComponent(appComponent).indexModule(new IndexModule(this)).build().inject(this);
    }

    /**
     * The order matters here. The three lists must exist before the adapters, whose getCount reads
     * them, and the adapters must exist before the cache branches below call notifyDataSetChanged
     * on them.
     */
    @Override
    public void initData() {
        memberId = PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
        mPager = new ArrayList<HashMap>();
        lists = new ArrayList<HashMap>();
        gridLists = new ArrayList<HashMap>();
        initListView();
        initViewPager();
        initGridMenu();
        userBean = new UserBean();
        presenter.getHomeMenu(userBean);
        userBean.setMemberId(memberId);
        presenter.getIndexList(userBean);

        // Both cache reads pass memberId along with the key, matching the setCache calls in
        // setDatas.
        String cachePager = CacheUtils.getCache("home_viewpager_url", outsideAty, memberId);
        String cacheMenu = CacheUtils.getCache("home_MUNE_url", outsideAty, memberId);
        // Gson turns the cached JSON back into a list of maps. Numbers in such untyped maps come
        // back as Double, the same as in live replies. The menu then shows at once.
        if (!TextUtils.isEmpty(cacheMenu)) {
            gridLists = gson.fromJson(cacheMenu, new TypeToken<List<HashMap>>() {
            }.getType());
            gridAdapter.notifyDataSetChanged();
            isMenuCache = true;
        } else {
            presenter.getIndexList(userBean);
            isMenuCache = false;
        }
        // On a cache miss the carousel is fetched, and setDatas caches the reply for the next
        // start.
        if (!TextUtils.isEmpty(cachePager)) {
            mPager = gson.fromJson(cachePager, new TypeToken<List<HashMap>>() {
            }.getType());
            topPagerAdapter.notifyDataSetChanged();
        } else {
            presenter.getIndexImage(userBean);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the auto-scroll loop of initViewPager with the page.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the search icon starts an activity. Other bound clicks, such as on the city label, get
     * only the base handling.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.iv_home_search) startActivity(new Intent(outsideAty, SearchHomeActivity.class));
    }

    /**
     * 初始化 viewPager 头条数据
     */

    public void initViewPager() {
        // The adapter is set on the pager before indicator.setViewPager, because the indicator
        // reads the pager's adapter.
        topPagerAdapter = new TestViewPager();

        vp_top_home.setAdapter(topPagerAdapter);
        indicator.setViewPager(vp_top_home);
        if (mHandler == null) {
            // Auto-scroll loop: each message moves to the next page and schedules the next one 3 s
            // later. After the last page it wraps to 0, and an empty pager also resolves to 0. The
            // null check means only one loop is ever started; onDestroy ends it.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    int currentItem = vp_top_home.getCurrentItem();
                    currentItem++;
                    // Example: with 3 pages and item 2 showing, currentItem becomes 3, which is
                    // greater than 2, so it wraps to 0.
                    if (currentItem > mPager.size() - 1) {
                        currentItem = 0;
                    }
                    vp_top_home.setCurrentItem(currentItem);
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
            // 延迟3秒发送消息
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
        //viewpager页面监听器
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The listener goes to the indicator, which, once attached, takes the pager's
            // page-change callbacks and forwards them. All three callbacks here do nothing.
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化GridView
     */

    public void initGridMenu() {
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);

        //设置点击监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid position maps straight into gridLists because the grid has no headers.
                // Both keys must be present, since toString is called on their values.
                String menuId = gridLists.get(position).get("dictionaries_ID").toString();
                String name = gridLists.get(position).get("name").toString();
                Intent intent = new Intent();
                intent.putExtra("id", menuId);
                intent.putExtra("name", name);
                intent.setClass(outsideAty, ProductActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化ListView
     */
    public void initListView() {
        mAdapter = new MyAdapter();
        // The headers are added before setAdapter, the order ListView needed on older platform
        // versions. They come first in the list's positions, which is why item clicks subtract the
        // header count.
        lv_home.addHeaderView(headView);
        lv_home.addHeaderView(headerTwoView);
        lv_home.setAdapter(mAdapter);
        lv_home.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh uses a fresh bean with no page number and reloads the carousel and the
                // list. The list reply replaces the rows because request is LISTVIEW_NEWDATA.
                request = AppConfig.LISTVIEW_NEWDATA;
                UserBean userBeanNew = new UserBean();
                userBeanNew.setMemberId(memberId);
                presenter.getIndexImage(userBeanNew);
                presenter.getIndexList(userBeanNew);
            }

            @Override
            public void onLoadMore() {
                request = AppConfig.LISTVIEW_MOREDATA;
                // Example: after a reply with currentPage 3 and totalPage 3, load-more only shows
                // the toast and closes the footer without a request.
                if (currentPage >= totalPage) {
                    MyToast.show(outsideAty, "没有更多了");
                    lv_home.onRefreshComplete(true);
                } else if (isCache) {
                    UserBean userBeanNew = new UserBean();
                    userBeanNew.setMemberId(memberId);
                    // The cache path sets the page to 2 directly instead of incrementing, and
                    // reloads the carousel as well as the list.
                    currentPage = 2;
                    userBeanNew.setCurrentPage("" + currentPage);
                    presenter.getIndexImage(userBeanNew);
                    presenter.getIndexList(userBeanNew);
                    isCache = false;
                } else {
                    // Normal paging: asks for the next page on the shared userBean, and setDatas
                    // appends the result because request is LISTVIEW_MOREDATA.
                    currentPage++;
                    userBean.setCurrentPage("" + currentPage);
                    presenter.getIndexList(userBean);
                }
            }
        });
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headViewCounts = lv_home.getHeaderViewsCount(); // 获取当前listView的HeaderView个数
                // Example: with two headers, position 2 is the first news row (realPosition 0).
                // Taps on the headers give a negative value and are ignored.
                int realPosition = position - headViewCounts;
                //文字变灰
                if (realPosition >= 0) {

                    Intent intent = new Intent();
                    intent.putExtra("url", lists.get(realPosition).get("url").toString());
                    intent.putExtra("newsId", lists.get(realPosition).get("newsId").toString());
                    intent.putExtra("title", lists.get(realPosition).get("title").toString());
                    intent.setClass(outsideAty, DetailActivity.class);
                    outsideAty.startActivity(intent);
                    // Greys the tapped row's title on the visible view only. The colour is not
                    // stored in lists.
                    TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
                    tv_item_title.setTextColor(Color.GRAY);
                }
            }
        });
    }


    @Override
    public void setDatas(BaseModel baseModel) {
        super.setDatas(baseModel);
        // The wait dialog is hidden for every reply, before its status is checked. Replies whose
        // status is not API_RESULT_TRUE change nothing else.
        outsideAty.hideWaitDialog();
        if (baseModel.getStatus() == AppConfig.API_RESULT_TRUE) {

            if (baseModel.getApiId() == AppConfig.Home_ListView) {
                BaseListModel<HashMap> model = (BaseListModel<HashMap>) baseModel.getData();
                List<HashMap> currentLists = model.getItems();
                totalPage = model.getTotalPage();
                // The page counters come from the server reply, not from what was requested, so
                // load-more continues from the page actually returned.
                currentPage = model.getCurrentPage();
                if (request == AppConfig.LISTVIEW_NEWDATA) {
                    lists.clear();
                    // The field now points at the reply's list, so the next load-more appends into
                    // that list.
                    lists = currentLists;
                    MyToast.show(outsideAty, "刷新到最新");
                } else if (request == AppConfig.LISTVIEW_MOREDATA) {
                    // Appends to the current rows, which is how load-more grows the list page by
                    // page.
                    lists.addAll(currentLists);
                    lv_home.onRefreshComplete(true);
                } else {
                    lists.clear();
                    lists = currentLists;
                }
                // Runs for every list reply, so the refresh header or footer is closed whichever
                // mode was used.
                lv_home.onRefreshComplete(true);
                mAdapter.notifyDataSetChanged();
            } else if(baseModel.getApiId() == AppConfig.Home_Menu){
                gridLists = ((BaseListModel<HashMap>) baseModel.getData()).getItems();
                String json = gson.toJson(gridLists);
                CacheUtils.setCache("home_MUNE_url", json, outsideAty, memberId);
                gridAdapter.notifyDataSetChanged();
            } else {
                BaseListModel<HashMap> list = (BaseListModel<HashMap>) baseModel.getData();
                mPager = list.getItems();
                String cachePager = gson.toJson(mPager);
                CacheUtils.setCache("home_viewpager_url", cachePager, outsideAty, memberId);
                topPagerAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // Closes the refresh header or footer with the failure flag, so the list does not stay in
        // its loading state after a network error.
        lv_home.onRefreshComplete(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause bracket the page with MobclickAgent start and end calls under the
        // same name, so each visit is counted as one page view.
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }




    /**
     * 初始化获取城市
     */

    public void initCity() {
        // Sets up the Baidu location client in battery-saving mode with bd09ll coordinates and
        // address lookup enabled, so results carry a city name. Results arrive in
        // MyLocationListener, which stops the client after the first one.
        mLocationClient = new LocationClient(outsideAty.getApplicationContext()); //声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        option.setIsNeedAddress(true); //需要地址信息
        option.setOpenGps(true); //使用gps
        option.setLocationNotify(true); //设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息
        option.setEnableSimulateGps(false); //设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();   // 开始定位SDK
    }


    /**
     * LISTView
     * 管理 ListView 的 holder
     */

    static class ListViewHolder {
        /**
         * Holds the row's child views so recycled rows skip the findViewById lookups.
         */
        public ImageView iv_home_item;
        public TextView tv_item_title;
        public TextView tv_item_source;
        public TextView tv_item_comment;
    }

    /**
     * ListView的适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on each call, so a list swapped in by setDatas is picked up on the
            // next notify.
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(outsideAty, R.layout.list_item_home, null);
                holder = new ListViewHolder();
                holder.iv_home_item = (ImageView) convertView.findViewById(R.id.iv_home_item);
                holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
                holder.tv_item_source = (TextView) convertView.findViewById(R.id.tv_item_source);
                holder.tv_item_comment = (TextView) convertView.findViewById(R.id.tv_item_comment);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // String concatenation turns a missing value into the text "null" rather than
            // throwing.
            holder.tv_item_title.setText("" + lists.get(position).get("title"));
            Glide.with(outsideAty)
                    .load("" + lists.get(position).get("img"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_home_item);
            // Gson parses untyped JSON numbers as Double, so the value is cast to Double and then
            // truncated for display, for example 12.0 shows as "12". The key must be present,
            // since unboxing null throws.
            double collectionNum = (Double)lists.get(position).get("collectionNum");
            int collectionCount = (int) collectionNum;
            holder.tv_item_comment.setText(String.valueOf(collectionCount));
            holder.tv_item_source.setText("" + lists.get(position).get("name"));

            return convertView;
        }
    }

    /**
     * 网络图片轮播控件
     */
    class TestViewPager extends PagerAdapter {
        @Override
        public int getCount() {
            // The carousel size follows mPager. An empty list shows no pages, and the auto-scroll
            // then keeps moving to item 0.
            return mPager.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView is built for each page and added to the container. destroyItem
            // removes it again, so pages are never reused.
            ImageView image = new ImageView(outsideAty);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(outsideAty)
                    .load("" + mPager.get(position).get("img"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);

            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(outsideAty, DetailActivity.class);
                    // position is captured, but mPager is read at click time, so after a reload
                    // the tap uses the new list's entry at the same index.
                    intent.putExtra("url", "" + mPager.get(position).get("url"));
                    intent.putExtra("newsId", "" + mPager.get(position).get("newsId"));
                    intent.putExtra("title", "" + mPager.get(position).get("title"));
                    startActivity(intent);
                }
            });

            container.addView(image);

            return image;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * 管理 GridView 的 holder
     */

    static class GridViewHolder {
        public ImageView iv_grid_item;
        public TextView tv_grid_item;
    }

    /**
     * GridView 适配器
     */
    class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads gridLists on each call, so menu data from the cache or from the server shows
            // after notifyDataSetChanged.
            return gridLists.size();
        }

        @Override
        public Object getItem(int position) {
            return gridLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder gridViewHolder;
            if (convertView == null) {
                // Inflates a cell and its holder only when no recycled view is offered. Otherwise
                // the holder is taken from the view's tag.
                convertView = View.inflate(outsideAty, R.layout.item_home_menu, null);
                gridViewHolder = new GridViewHolder();
                gridViewHolder.iv_grid_item = (ImageView) convertView.findViewById(R.id.iv_home_menu);
                gridViewHolder.tv_grid_item = (TextView) convertView.findViewById(R.id.tv_home_menu);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (GridViewHolder) convertView.getTag();
            }
            //使用Glide载入网络图片
            Glide.with(outsideAty)
                    .load("" + gridLists.get(position).get("img"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gridViewHolder.iv_grid_item);
            //适配文字
            gridViewHolder.tv_grid_item.setText("" +  gridLists.get(position).get("name"));

            return convertView;
        }
    }

    /**
     * 实现百度定位接口
     */

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // GPS, network and offline fixes count as success and show the reported city. Any
            // other location type shows the unknown label instead.
            int locationType = bdLocation.getLocType();
            if (locationType == BDLocation.TypeGpsLocation//GPS定位结果
                    || locationType == BDLocation.TypeNetWorkLocation//网络定位结果
                    || locationType == BDLocation.TypeOffLineLocation)//离线定位结果
            {
                city = bdLocation.getCity();
                tv_home_city.setText(city);


            } else {
                city = "未知";
                tv_home_city.setText(city);
            }
            // Stopping the client and unregistering the listener after the first result means the
            // label is set once per initCity call.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(myListener);
            }
        }
    }


}
