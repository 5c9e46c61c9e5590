/*
 * Lists posts for the current member one page at a time through the CommunityPresenter. Every
 * reply, whether a list page or a delete confirmation, comes back in setDatas. page and
 * list_action record which page was last asked for and whether its reply replaces or extends the
 * adapter's rows. A row can be removed in two ways: by a confirmed long-press delete on the
 * member's own post, or by a delete confirmed in PostDetailActivity and reported back through
 * onActivityResult. memberId is read from preferences once in initData and sent with every page
 * request.
 */
package com.cb.target.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.HotAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommunityComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.activity.PostDetailActivity;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * Post list for type 2 (the 精华 tab), loaded 10 per page. It works as HotFragment and NewFragment
 * do and shares their layout: list_action LISTVIEW_NEWDATA means the next list response replaces
 * the rows, LISTVIEW_MOREDATA means it appends.
 */
public class BestFragment extends CbBaseFragment implements PullToRefreshListView.OnRefreshListener {
    @Inject CommunityPresenter presenter;
    /**
     * Set by onRefresh and onLoadMore before each request. setDatas reads it to choose between
     * refresh and addDatas.
     */
    int list_action=AppConfig.LISTVIEW_NEWDATA;
    /**
     * The last page requested. Pages start at 1, and only initData and onRefresh reset it.
     */
    int page=1;
    /**
     * Holds the items of the latest list reply. setDatas replaces the reference each time, so it
     * is not the adapter's full row set.
     */
    private List<HashMap> lists;
    @BindView(id = R.id.lv_hot) private PullToRefreshListView mListView;
    @BindView(id = R.id.nodata_layout) private RelativeLayout nodataLayout;
    private HotAdapter adapter;
    /**
     * Taken from the latest list reply; load-more compares page with it.
     */
    private int totalPage;
    /**
     * Read once in initData and sent as memberId with every page request.
     */
    private String memberId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Wires a CommunityModule for this fragment into the community component and injects
        // presenter. This runs before initData.
        DaggerCommunityComponent.builder()
                .appComponent(appComponent)
                .communityModule(new CommunityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BestFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BestFragment");
    }

    @Override
    protected void initData() {
        super.initData();
        // Cached here; the long-press check rereads the preference instead of using this field.
        memberId = PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
        list_action=AppConfig.LISTVIEW_NEWDATA;
        getList(1);
        lists=new ArrayList<HashMap>();
        page=1;
        // The adapter starts on an empty list. Replies reach it through refresh and addDatas.
        adapter=new HotAdapter(outsideAty,lists);
        mListView.setAdapter(adapter);
        // This fragment itself receives onRefresh and onLoadMore.
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions include header rows, so subtract them for the data index.
                final int dataIndex=i-mListView.getHeaderViewsCount();
                // getItemAtPosition takes the raw position, header rows included, so it needs no
                // offset. dataIndex is the adapter index that is sent along.
                final  HashMap  hashMap= (HashMap)adapterView.getItemAtPosition(i);
                Bundle b = new Bundle();
                b.putSerializable("postData", hashMap);
                b.putInt("position", dataIndex);
                Intent intent = new Intent(outsideAty, PostDetailActivity.class);
                intent.putExtras(b);
                // Request code 25 must match the check in onActivityResult (Hot uses 23, New 24).
                startActivityForResult(intent, 25);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final int dataIndex=position-mListView.getHeaderViewsCount();
                final HashMap  hashMap= (HashMap)parent.getItemAtPosition(position);
                // Concatenating with an empty string turns a missing key into the text null rather
                // than throwing.
                final String postId= hashMap.get("postsId")+"";
                String posterMemberId=hashMap.get("memberId")+"";
                // Reread on every long press rather than taken from memberId.
                String  selfMemberId=PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
                // Deletion is offered only on the member's own posts. Returning true consumes
                // every long press, so no click fires after it.
                if (selfMemberId.equals(posterMemberId)){
                    // Shows the confirm dialog; nothing is sent until the member confirms.
                    deletePost(postId, dataIndex);
                }
                return true;
            }
        });
    }

    /**
     * On confirm the delete is sent and the row at dataIndex is removed locally right away. A later
     * apiId 7 reply only shows the success toast.
     */
    public void deletePost(final String postId, final int dataIndex){
        final ConfirmDialog dialog = new ConfirmDialog(outsideAty,"");
        dialog.setTitle("确定要删除这条帖子吗？");
        dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        PageBean pageBean = new PageBean();
                        pageBean.setPostsId(postId);
                        presenter.deletePost(pageBean);
                        // The row is dropped by adapter index, so dataIndex must still point at it
                        // when the dialog is confirmed.
                        adapter.remove(dataIndex);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }

                });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);//这个为点空白消失，
    }

    @Override
    public void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PostDetailActivity answers a confirmed delete with the row's "position"; a plain back
        // returns no data.
        if(requestCode==25){
            if (data!=null) {
                int i = data.getIntExtra("position",-2);
                // Removes by the index PostDetailActivity returns, which is the dataIndex this
                // fragment sent as position.
                adapter.remove(i);
            }
        }
    }

    public  void getList(int page){
        PageBean pageBean = new PageBean();
        pageBean.setMemberId(memberId);
        // The page number is sent as given, and callers keep page in step with it.
        pageBean.setCurrentPage(page);
        // Type 2 selects this list. Pages start at 1.
        pageBean.setType(2);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getPostList(pageBean);
    }

    @Override
    public void onRefresh() {
        // Refresh always resets to page 1 and replace mode.
        list_action=AppConfig.LISTVIEW_NEWDATA;
        page=1;
        getList(page);
    }

    @Override
    public void onLoadMore() {
        list_action=AppConfig.LISTVIEW_MOREDATA;
        // totalPage is 0 until the first list response, so load-more before then only shows the
        // no-more toast.
        if (page<totalPage) {
            // Example: on page 2 of totalPage 4, page 3 is requested; on page 4 of 4, the toast
            // shows instead.
            page++;
            getList(page);
        }else{
            MyToast.show(outsideAty, getResources().getString(R.string.list_nomoredate));
            // No request is sent, so this ends the load-more here.
            mListView.onRefreshComplete(true);
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        KJLoger.debug("获取列表成功=="+baseModelItem.getStatus());
        if (baseModelItem.getStatus()==AppConfig.API_RESULT_TRUE){
            // apiId 7 is the delete reply. Other 200 replies are handled as a page of posts.
            if(baseModelItem.getApiId()==AppConfig.DELETEPOST){
                MyToast.show(outsideAty, "删除成功");
            }else {
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap> ) baseModelItem.getData();
                // These are the items of this page only. In replace mode they become the adapter
                // rows; otherwise they are appended.
                lists = baseListModel.getItems();
                totalPage=baseListModel.getTotalPage();
                if (list_action == AppConfig.LISTVIEW_NEWDATA) {
                    // Only a replaced list decides the empty view; an empty extra page leaves it.
                    nodataLayout.setVisibility(lists.size()==0 ? View.VISIBLE : View.GONE);
                    // refresh replaces the adapter rows with this page, while addDatas below
                    // appends to them.
                    adapter.refresh(lists);
                    mListView.onRefreshComplete(true);
                } else {
                    adapter.addDatas(lists);
                    mListView.onRefreshComplete(true);
                }
            }
        }else {
            // A failed status shows the server message and leaves the rows unchanged.
            MyToast.show(outsideAty, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        KJLoger.debug("获取列表失败=="+error);
        // Shows a timeout toast for any network failure.
        MyToast.show(outsideAty,"网络连接超时");
    }
}
