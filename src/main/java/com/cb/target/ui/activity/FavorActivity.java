/*
 * Shows the user's favourites in two swipeable pages, articles and voice, under a tab bar.
 * initData builds matching lists of tab titles and fragments, hands both to a ViewPagerAdapter on
 * the pager, and then binds the TabLayout to the pager. The presenter is injected in
 * setupComponent through a Dagger component built with this activity's CommonModule. Umeng page
 * tracking runs in onResume and onPause.
 */
package com.cb.target.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cb.target.R;
import com.cb.target.adapter.viewpager.ViewPagerAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.fragment.ArticleFragment;
import com.cb.target.ui.fragment.FavorVoiceFragment;
import com.cb.target.ui.presenter.CommonPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

public class FavorActivity extends CbBaseActivity {

    private ViewPagerAdapter adapter;
    @Inject
    CommonPresenter presenter;

    @BindView(id = R.id.favor_tabs)
    private TabLayout favor_tabs;
    @BindView(id = R.id.favor_viewpager)
    private ViewPager favor_viewPager;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerCommonComponent.builder()
                .appComponent(appComponent)
                .commonModule(new CommonModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData() {
        super.initData();
        List<String> tabTitles=new ArrayList<String>();
        tabTitles.add("文章");
        tabTitles.add("语音");
        // Fragments are added in the same order as the titles: index 0 pairs 文章 with
        // ArticleFragment and index 1 pairs 语音 with FavorVoiceFragment.
        List<Fragment> fragmentList=new ArrayList<>();
        ArticleFragment articleFragment=new ArticleFragment();
        FavorVoiceFragment voiceFragment=new FavorVoiceFragment();
        fragmentList.add(articleFragment);
        fragmentList.add(voiceFragment);
        // The loop starts at index 1, so it adds a tab only for 语音.
        for(int i=1;i<tabTitles.size();i++) {
            favor_tabs.addTab(favor_tabs.newTab().setText(tabTitles.get(i)));
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabTitles, fragmentList);
        favor_viewPager.setAdapter(adapter);
        favor_tabs.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.them_red1));
        // setupWithViewPager clears the existing tabs and rebuilds them from the pager's adapter,
        // so tabs added in the loop above are replaced here.
        favor_tabs.setupWithViewPager(favor_viewPager);
        // The first colour is for unselected tabs and the second is for the selected tab.
        favor_tabs.setTabTextColors(getResources().getColor(R.color.clickable),getResources().getColor(R.color.clicked));//设置顶部tab栏字体颜色
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_favor);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FavorActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FavorActivity");
        MobclickAgent.onPause(this);
    }
}
