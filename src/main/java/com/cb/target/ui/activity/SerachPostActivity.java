/*
 * Search-entry screen: the text box switches one button between cancelling and searching, and a
 * search opens SearchResultActivity with the typed text under the "searchContent" key while
 * storing that text with a timestamp in the local CBDatabase. Each onResume rebuilds the history
 * tag cloud from the database, dropping repeated entries but keeping first-seen order, and asks
 * the injected presenter for search records for the memberId read from preferences. setDatas turns
 * a successful list model into a second tag cloud of "tag" values. Tapping a tag in either cloud
 * opens the same result screen with that tag's text, taken from the list that feeds that cloud's
 * adapter.
 */
package com.cb.target.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.recyclerview.FlowLayoutAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommunityComponent;
import com.cb.target.db.CBDatabase;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class SerachPostActivity extends CbBaseActivity {
    @BindView(id = R.id.search_content)
    private EditText searchContent;
    @BindView(id = R.id.id_flowlayout)
    private TagFlowLayout tagFlowLayout;
    @BindView(id = R.id.id_flowlayout_history)
    private TagFlowLayout tagFlowLayoutHistory;
    @BindView(click = true, id = R.id.tv_post_search)
    private TextView tvPostSearch;
    @BindView(click = true, id = R.id.tv_clear_history)
    private TextView tvClearHistory;
    @BindView(id = R.id.rl_history)
    private RelativeLayout rlHistory;
    private List<String> historyLists;
    /**
     * True only while the search box holds text; widgetClick uses it to choose between searching
     * and closing the screen.
     */
    private boolean isSearch = false;
    /**
     * Opened anew on every onResume and reused by widgetClick to add or wipe history rows.
     */
    private CBDatabase db;
    /**
     * Tag texts from the latest successful setDatas; stays null until then, and the hot-tag click
     * listener reads positions from it.
     */
    private List<String> lists;
    private FlowLayoutAdapter adapterHistory;
    @Inject
    CommunityPresenter presenter;
    private String memberId;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // The Dagger component fills the @Inject presenter field; presenter is null until this
        // runs, and onResume calls it.
        DaggerCommunityComponent.builder().appComponent(appComponent).communityModule(new CommunityModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_serach_post);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchPostActivity");
        MobclickAgent.onResume(this);
        historyLists = new ArrayList<>();
        db = new CBDatabase(this);
        // Reloading on each resume lets searches saved before leaving for the result screen appear
        // when the user comes back.
        historyLists = db.getAllSearch();
        // Checked before deduplication, which never changes whether the list is empty.
        if (historyLists.size() == 0) {
            rlHistory.setVisibility(View.GONE);
        } else {
            rlHistory.setVisibility(View.VISIBLE);
        }
        //去除重复
        removeDuplicateWithOrder(historyLists);
        // The adapter wraps the same deduplicated list object that the history click listener
        // indexes, so tag positions match.
        adapterHistory = new FlowLayoutAdapter(historyLists);
        tagFlowLayoutHistory.setAdapter(adapterHistory);
        memberId = PreferenceHelper.readString(this, "system_setting_key",
                "memberId");
        PageBean bean = new PageBean();
        bean.setMemberId(memberId);
        presenter.getSearchRecord(bean);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchPostActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Removes repeats in place, keeping the first occurrence of each element in its original
     * order; for example ["a","b","a","c","b"] becomes ["a","b","c"]. Equality follows the
     * elements' equals and hashCode.
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // Set.add returns false for an element already seen, so only first occurrences reach
            // newList.
            if (set.add(element)) {
                newList.add(element);
            }
        }
        // Clearing and refilling changes the caller's list itself instead of returning a new one,
        // so every reference to it sees the result.
        list.clear();
        list.addAll(newList);
    }

    @Override
    public void initData() {
        super.initData();
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than s; an empty box makes the button show the cancel
                // text (取消), otherwise the search text (搜索).
                if (StringUtils.isEmpty(searchContent.getText().toString())) {
                    tvPostSearch.setText("取消");
                    isSearch = false;
                } else {
                    tvPostSearch.setText("搜索");
                    isSearch = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tagFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String content = historyLists.get(position).toString();
                Bundle bundle = new Bundle();
                bundle.putString("searchContent", content);
                showActivity(SerachPostActivity.this, SearchResultActivity.class, bundle);
                // Returning false leaves the tap unconsumed by this listener.
                return false;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String content = lists.get(position).toString();
                Bundle bundle = new Bundle();
                bundle.putString("searchContent", content);
                showActivity(SerachPostActivity.this, SearchResultActivity.class, bundle);
                return false;
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_post_search:
                // With text present the click searches; with an empty box the same button closes
                // the screen.
                if (isSearch) {
                    String content = searchContent.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("searchContent", content);
                    showActivity(SerachPostActivity.this, SearchResultActivity.class, bundle);
                    // The history row is written after the result screen is requested; it appears
                    // here on the next onResume.
                    db.addSearchHistory(content, System.currentTimeMillis());
                } else {
                    isSearch = true;
                    finish();
                }
                break;
            case R.id.tv_clear_history:
                // Clears the visible tags and hides the section at once, then deletes the stored
                // rows so the next onResume also finds none.
                tagFlowLayoutHistory.removeAllViews();
                rlHistory.setVisibility(View.GONE);
                db.deleteAllSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
            // Only a status equal to AppConfig.API_RESULT_TRUE is parsed; any other status shows
            // the server message as a toast and leaves the hot tags as they were.
            if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
                BaseListModel  baseListModel = (BaseListModel) baseModelItem.getData();
                // Each item is a map whose "tag" entry is turned into a string; an item without
                // that key would throw on toString.
                List<HashMap> list = baseListModel.getItems();
                lists = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    lists.add(list.get(i).get("tag").toString());
                }
                // A new adapter per response replaces the previous cloud content, together with
                // lists.
                searchAdapter = new FlowLayoutAdapter(lists);
                tagFlowLayout.setAdapter(searchAdapter);
            } else {
                MyToast.show(this, baseModelItem.getMsg());
                return;
            }
    }

    FlowLayoutAdapter searchAdapter;
}
