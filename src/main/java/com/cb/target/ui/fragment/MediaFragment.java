/*
 * Builds a three-page media screen. initData creates the audio, video and player fragments with
 * matching tab titles, passes both lists to a ViewPagerAdapter and links the TabLayout to the
 * ViewPager, so swiping and tapping tabs stay in step.
 */
package com.cb.target.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cb.target.R;
import com.cb.target.adapter.viewpager.ViewPagerAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.ui.fragment.home.MVideoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Hosts the audio, video and player pages in a ViewPager, with a TabLayout above.
 */
public class MediaFragment extends CbBaseFragment {
    @BindView(id = R.id.toolbar) private Toolbar toolbar;
    @BindView(id = R.id.viewpager)private ViewPager viewPager;
    @BindView(id = R.id.sliding_tabs) private TabLayout tabLayout;
    private ViewPagerAdapter adapter;//  pager适配器
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        return view;
    }

    /**
     * Left empty because nothing in this fragment is injected.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("MediaFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MediaFragment");
    }
    @Override
    protected void initData() {
        super.initData();
        List<String> tabTitles=new ArrayList<String>();
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        VoiceFragment voiceFragment=new VoiceFragment();
        VideoFragment videoFragment=new VideoFragment();
        MVideoFragment mVideoFragment = new MVideoFragment();
        // Fragments and titles are added in the same order, so indices 0, 1 and 2 line up as
        // audio, video and player.
        fragmentList.add(voiceFragment);
        fragmentList.add(videoFragment);
        fragmentList.add(mVideoFragment);
        tabTitles.add("音频");
        tabTitles.add("视频");
        tabTitles.add("播放器");


        for(int i=0;i<tabTitles.size();i++){
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter = new ViewPagerAdapter(getChildFragmentManager(),tabTitles,fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tabLayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs and the second for the selected one, which
        // matches the white indicator.
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_textcolor), getResources().getColor(R.color.white));
    }
}
