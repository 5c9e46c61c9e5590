/*
 * Builds the social screen, with search and new-post buttons above a tab strip tied to a
 * three-page pager. initData creates the pages and their titles and hands both to a
 * ViewPagerAdapter on the child fragment manager. It then links the tabs to the pager. widgetClick
 * opens the search or post screen, and onResume/onPause bracket analytics page timing.
 */
package com.cb.target.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cb.target.R;
import com.cb.target.adapter.viewpager.ViewPagerAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.ui.activity.AddPostActivity;
import com.cb.target.ui.activity.SerachPostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述：social page
 */
public class CommunityFragment extends CbBaseFragment{
    //搜索帖子
    @BindView(id = R.id.search_btn,click = true)
    private ImageButton search;
    //发博
    @BindView(id = R.id.add_write_btn,click = true)
    private ImageButton addPosts;
    //titlebar
    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;
    @BindView(id = R.id.sliding_tabs)
    private TabLayout tabLayout;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    private ViewPagerAdapter adapter;


    /**
     * Left empty, so nothing is injected into this fragment.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        super.initData();

        // The fragment list is filled hot, best, new, which is not creation order, and the three
        // titles follow that same order. Entry i of one list therefore belongs to entry i of the
        // other, so reordering only one list mislabels a page.
        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        HotFragment hotFragment = new HotFragment();
        NewFragment newFragment = new NewFragment();
        BestFragment bestFragment = new BestFragment();
        fragmentList.add(hotFragment);
        fragmentList.add(bestFragment);
        fragmentList.add(newFragment);

        tabTitles.add("热门");
        tabTitles.add("精华");
        tabTitles.add("最新");
        for (int i = 0; i < tabTitles.size(); i++) {
            // 设置Tab标题
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }

        // The child fragment manager is used because the pages live inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(),tabTitles,fragmentList);
        viewPager.setAdapter(adapter);

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        // setupWithViewPager keeps tab selection and pager position in step. The indicator and
        // selected text are white, and unselected text uses tab_textcolor.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_textcolor), getResources().getColor(R.color.white));

    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);

        // Reached for the views bound with click = true, which are the search and add buttons; any
        // other id falls to default and does nothing.
        switch(view.getId()){

            case R.id.search_btn:
                //查询帖子
                outsideAty.showActivity(outsideAty, SerachPostActivity.class);
                break;
            case R.id.add_write_btn:
                //跳转发帖页面
                outsideAty.showActivity(outsideAty, AddPostActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the two
        // calls pair up; renaming only one of them breaks that pairing.
        MobclickAgent.onPageStart("CommunityFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommunityFragment");
    }

}
