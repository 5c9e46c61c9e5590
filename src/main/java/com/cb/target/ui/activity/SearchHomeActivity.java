/*
 * Shows a search entry screen with two tag clouds: hot search tags fetched through the injected
 * presenter, and past searches read from a local database. initData asks for the hot tags and
 * wires the listeners, and the presenter's reply reaches setDatas, which fills hotLists and the
 * hot tag layout. onResume reads the history again each time the screen is shown, so searches
 * saved before leaving appear on return. Tapping a tag or pressing the search button opens
 * SearchHomeResultActivity with the text under the "searchContent" extra. Hot tag and typed
 * searches are saved to history when not already stored, and the isSearch flag set by the text
 * watcher decides whether the button searches or closes the screen.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.recyclerview.FlowLayoutAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.db.CBDatabase;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.presenter.IndexPresenter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class SearchHomeActivity extends CbBaseActivity{
    @Inject
    IndexPresenter presenter;
    @BindView(id = R.id.search_content)                     private EditText searchContent;
    @BindView(click = true, id = R.id.iv_search_delete)     private ImageView iv_search_delete;
    @BindView(click = true, id = R.id.tv_post_search)       private TextView tvPostSearch;
    @BindView(click = true, id = R.id.tv_clear_history)     private TextView tvClearHistory;
    @BindView(id = R.id.id_flowlayout)                      private TagFlowLayout hotTagFlowLayout;
    @BindView(id = R.id.id_flowlayout_history)              private TagFlowLayout historyTagFlowLayout;
    @BindView(id = R.id.rl_history)                         private RelativeLayout rlHistory;
    /**
     * Created anew in each onResume and used by the click handlers to check and save history.
     */
    private CBDatabase cbDatabase;
    private List<String> historyLists;
    /**
     * Stays null until setDatas receives a successful reply, which is also when the hot tag layout
     * first gets an adapter to tap.
     */
    private List<HashMap> hotLists;
    /**
     * True while the text box holds text; when false, the right-hand button reads "返回" and closes
     * the screen instead of searching.
     */
    private boolean isSearch = false;
    @Override
    protected void setupComponent(AppComponent appComponent) {

        // Builds the component with an IndexModule bound to this activity and injects presenter,
        // which is null until this runs.
        DaggerIndexComponent.builder().appComponent(appComponent).indexModule(new IndexModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_serach_post);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchHomeActivity");
        MobclickAgent.onResume(this);
        cbDatabase = new CBDatabase(this);
        historyLists = cbDatabase.getHomeAllSearch();
        // With no stored searches the history section is hidden rather than shown empty.
        if (historyLists.size() == 0) {
            rlHistory.setVisibility(View.GONE);
        } else {
            rlHistory.setVisibility(View.VISIBLE);
        }
        // A new adapter on each resume makes the tags match the rows just read from the database.
        FlowLayoutAdapter historyTagAdapter = new FlowLayoutAdapter(historyLists);
        historyTagFlowLayout.setAdapter(historyTagAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchHomeActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void initData() {
        super.initData();
        historyLists = new ArrayList<>();
        HomeBean homeBean = new HomeBean();
        // The request bean is sent with no fields set here.
        presenter.getSearchHot(homeBean);
        historyTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes historyLists, which onResume replaced with the same list that
                // backs the current history adapter, so the tapped tag and the searched text
                // match.
                String content = historyLists.get(position);
                Intent intent = new Intent(SearchHomeActivity.this, SearchHomeResultActivity.class);
                intent.putExtra("searchContent", content);
                startActivity(intent);
                return false;
            }
        });
        hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads the same "tag" entry that HotTagAdapter displays, so the searched text
                // equals the shown label.
                String content = hotLists.get(position).get("tag").toString();
                Intent intent = new Intent(SearchHomeActivity.this, SearchHomeResultActivity.class);
                intent.putExtra("searchContent", content);
                startActivity(intent);
                // The contains check keeps one history row per text, and a new row is stamped with
                // the current time in milliseconds.
                if (!cbDatabase.isContains(content)) {
                    cbDatabase.addHomeSearchHistoy(content, System.currentTimeMillis());
                }
                return false;
            }
        });
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box's full text; an empty box hides the clear icon and sets the button
                // to "返回".
                if (StringUtils.isEmpty(searchContent.getText().toString())) {
                    iv_search_delete.setVisibility(View.GONE);
                    tvPostSearch.setText("返回");
                    isSearch = false;
                } else {
                    iv_search_delete.setVisibility(View.VISIBLE);
                    tvPostSearch.setText("搜索");
                    isSearch = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_search_delete:
                // Clearing the text also fires onTextChanged, which resets the button label and
                // isSearch.
                searchContent.setText("");
                iv_search_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_post_search:
                if (isSearch) {
                    // The typed text is passed on and saved exactly as entered.
                    String content = searchContent.getText().toString();
                    Intent intent = new Intent(this, SearchHomeResultActivity.class);
                    intent.putExtra("searchContent", content);
                    startActivity(intent);
                    if (!cbDatabase.isContains(content)) {
                        cbDatabase.addHomeSearchHistoy(content, System.currentTimeMillis());
                    }
                } else {
                    isSearch = true;
                    // With an empty box the button acts as back and closes this screen.
                    finish();
                }
                break;
            case R.id.tv_clear_history:
                // Removes the shown tags and the stored rows together; the next onResume reads an
                // empty history and keeps the section hidden.
                historyTagFlowLayout.removeAllViews();
                cbDatabase.deleteHomeAllSearch();
                rlHistory.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 渲染页面
     */
    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Only a success status fills the hot tags; otherwise the layout keeps whatever it showed
        // before.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            // The reply's data is taken as a list model whose items are maps holding a "tag"
            // entry.
            BaseListModel<HashMap> datas = (BaseListModel<HashMap>) baseModelItem.getData();
            hotLists = datas.getItems();
            HotTagAdapter hotTagAdapter = new HotTagAdapter(hotLists);
            hotTagFlowLayout.setAdapter(hotTagAdapter);
        }
    }
    class HotTagAdapter extends TagAdapter {
        private List<HashMap> lists;
        public HotTagAdapter(List datas) {
            super(datas);
            lists = datas;
        }
        @Override
        public int getCount() {
            // Shows at most nine hot tags: twelve items give 9, five give 5, and a null list gives
            // 0.
            return lists == null ? 0 : lists.size() <= 9 ? lists.size() : 9;
        }
        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            // Inflating against parent without attaching gives the item its layout params; the
            // flow layout adds it itself.
            View flowlayoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_text_item, parent, false);
            TextView tvSearch =  (TextView) flowlayoutview.findViewById(R.id.tv_search_item);
            tvSearch.setText(lists.get(position).get("tag").toString());
            return flowlayoutview;
        }
    }
}
