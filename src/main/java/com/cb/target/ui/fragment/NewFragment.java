/*
 * Shows a pull-to-refresh list of type 3 community posts, with the same open and delete behaviour
 * as the type 1 list. initData sends the first getList request and wires the list. onRefresh and
 * onLoadMore set list_action before each request, and setDatas uses it to replace or append rows.
 * A result from PostDetailActivity for request 24 removes the returned row. page and totalPage are
 * taken from each list response; netError only logs and closes the loading state.
 */
package com.cb.target.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * Post list for type 3, loaded 10 per page. list_action LISTVIEW_NEWDATA means the next list
 * response replaces the rows; LISTVIEW_MOREDATA means it appends.
 */
public class NewFragment extends CbBaseFragment implements PullToRefreshListView.OnRefreshListener {

    /**
     * getList and deletePost depend on this, so setupComponent must have injected it before
     * initData.
     */
    @Inject CommunityPresenter presenter;
    int list_action=AppConfig.LISTVIEW_NEWDATA;
    /**
     * Updated from the server's current page in setDatas; the parameter of the same name in
     * getList does not touch it.
     */
    int page=1;
    /**
     * Each successful list response reassigns this to that page's items only.
     */
    private List<HashMap> lists;

    @BindView(id = R.id.lv_hot) private PullToRefreshListView mListView;
    @BindView(id = R.id.nodata_layout) private RelativeLayout nodataLayout;
    private HotAdapter adapter;
    /**
     * Stays 0 until the first list response, so an early load-more shows the no-more toast.
     */
    private int totalPage;
    private String memberId;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects presenter, giving CommunityModule this fragment as its argument.
        DaggerCommunityComponent.builder()
                .appComponent(appComponent)
                .communityModule(new CommunityModule(this))
                .build()
                .inject(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Must match the onPageEnd name in onPause so the visible period is paired.
        MobclickAgent.onPageStart("NewFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewFragment");
    }
    @Override
    protected void initData() {
        super.initData();
        // Stored once and added to every list request built in getList.
        memberId= PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
        list_action=AppConfig.LISTVIEW_NEWDATA;
        // The first request is sent with list_action already set to replace, so its response fills
        // the list.
        getList(1);
        lists=new ArrayList<HashMap>();
        page=1;
        mListView.setOnRefreshListener(this);
        adapter=new HotAdapter(getActivity(),lists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Removes header rows from the position; with one header, position 2 maps to data
                // index 1.
                final int dataIndex=i-mListView.getHeaderViewsCount();
                final  HashMap  hashMap= (HashMap)adapterView.getItemAtPosition(i);
                KJLoger.debug("postbean==="+hashMap.get("title"));

                Bundle b = new Bundle();
                // The row map and its data index go to the detail screen, which can send
                // "position" back to remove the row.
                b.putSerializable("postData", hashMap);
                b.putInt("position", dataIndex);
                Intent intent = new Intent(outsideAty, PostDetailActivity.class);
                intent.putExtras(b);
                // Request code 24 keeps these results apart from the type 1 list, which uses 23.
                startActivityForResult(intent, 24);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final int dataIndex=position-mListView.getHeaderViewsCount();
                final HashMap  hashMap= (HashMap)parent.getItemAtPosition(position);
                // A missing key becomes the string "null" through concatenation rather than
                // throwing.
                final String postId= hashMap.get("postsId")+"";
                String posterMemberId=hashMap.get("memberId")+"";
                String  selfMemberId=PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
                // The stored member id must equal the post's memberId string for the delete dialog
                // to appear.
                if (selfMemberId.equals(posterMemberId)){
                    deletePost(postId, dataIndex);
                }
                // Consumes every long-press, including ones that open no dialog, so no click
                // follows.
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
                        // Only the post id is sent to the presenter.
                        pageBean.setPostsId(postId);
                        presenter.deletePost(pageBean);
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
        // Called after show; an outside tap dismisses the dialog with nothing sent.
        dialog.setCanceledOnTouchOutside(true);//这个为点空白消失，
    }

    @Override
    public void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for request 24 removes a row, regardless of resultCode. A missing
        // "position" passes -2 to remove.
        if(requestCode==24){
            if (data!=null) {
                int i = data.getIntExtra("position",-2);
                // Prints index and size run together, so -2 with size 3 logs "-23".
                Log.i("jie",""+i+lists.size());
                adapter.remove(i);
            }
        }
    }
    public  void getList(int page){
        PageBean pageBean = new PageBean();
        pageBean.setMemberId(memberId);
        pageBean.setCurrentPage(page);
        // Type 3 selects this list's posts; the page argument is sent as given, and the stored
        // page changes only in setDatas.
        pageBean.setType(3);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getPostList(pageBean);

    }
    @Override
    public void onRefresh() {
        list_action=AppConfig.LISTVIEW_NEWDATA;
        // Local reset only; the server's currentPage replaces it when the reply arrives.
        page=1;
        getList(page);
    }

    @Override
    public void onLoadMore() {
        list_action=AppConfig.LISTVIEW_MOREDATA;
        // For example, with page 4 and totalPage 4 no request is sent and loading closes as
        // successful after the toast.
        if (page<totalPage) {
            getList(page + 1);
        }else{
            MyToast.show(outsideAty, getResources().getString(R.string.list_nomoredate));
            mListView.onRefreshComplete(true);
        }

    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        KJLoger.debug("获取列表成功=="+baseModelItem.getStatus());
        // A failed status shows the server message and closes loading as failed, for list and
        // delete replies alike.
        if (baseModelItem.getStatus()==AppConfig.API_RESULT_TRUE){
            // Delete replies are told apart by apiId; the row was already removed when the delete
            // was confirmed.
            if(baseModelItem.getApiId()==AppConfig.DELETEPOST){

                MyToast.show(outsideAty, "删除成功");
            }else {
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap> ) baseModelItem.getData();
                lists = baseListModel.getItems();
                // The empty view depends only on the items in this one response.
                if (lists.size()==0){
                    nodataLayout.setVisibility(View.VISIBLE);
                }else{
                    nodataLayout.setVisibility(View.GONE);
                }
                totalPage=baseListModel.getTotalPage();
                // The next load-more asks for this server-reported page plus one.
                page=baseListModel.getCurrentPage();
                if (list_action == AppConfig.LISTVIEW_NEWDATA) {
                    adapter.refresh(lists);
                    mListView.onRefreshComplete(true);
                } else {
                    adapter.addDatas(lists);
                    mListView.onRefreshComplete(true);
                }

            }
        }else {
            MyToast.show(outsideAty, baseModelItem.getMsg());
            mListView.onRefreshComplete(false);
        }

    }
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // Errors are logged and end the refresh; no toast is shown.
        KJLoger.debug("获取列表失败=="+error);
        // Closing the loading state as failed lets the user pull or scroll again; the rows already
        // shown are kept.
        mListView.onRefreshComplete(false);
    }
}
