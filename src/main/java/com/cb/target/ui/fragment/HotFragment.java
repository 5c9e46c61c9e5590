/*
 * Shows a pull-to-refresh list of type 1 community posts and lets the viewer open a post or delete
 * one of their own. initData wires up the list and asks the injected presenter for page 1 through
 * getList. setDatas then replaces or appends rows according to list_action, which onRefresh and
 * onLoadMore set before each request; netError ends a failed load. Rows are removed through
 * deletePost, and also when PostDetailActivity returns a result for request 23. page and totalPage
 * come from each list response and decide what onLoadMore does.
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
import com.cb.target.db.CBDatabase;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.listener.ViewControlListener;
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
 * Post list for type 1, loaded 10 per page from the community presenter, with pull-to-refresh and
 * load-more. list_action picks what the next list response does: LISTVIEW_NEWDATA replaces the
 * rows, LISTVIEW_MOREDATA appends them.
 */
public class HotFragment extends CbBaseFragment implements  ViewControlListener<BaseModel>,PullToRefreshListView.OnRefreshListener {
    /**
     * Filled in by setupComponent; getList and deletePost both call it, so injection has to happen
     * before initData runs.
     */
    @Inject CommunityPresenter presenter;
    int list_action=AppConfig.LISTVIEW_NEWDATA;
    /**
     * Holds the last page number the server reported, not the page requested; getList's parameter
     * of the same name shadows this field and leaves it unchanged.
     */
    int page=1;
    int  curItem=0;
    /**
     * setDatas reassigns this to each list response's items, so after a load it holds only the
     * latest page, not every row the adapter shows.
     */
    private List<HashMap> lists;
    @BindView(id = R.id.lv_hot) private PullToRefreshListView mListView;
    @BindView(id = R.id.nodata_layout) private RelativeLayout nodataLayout;
    private HotAdapter adapter;
     /**
      * Starts at 0, so a load-more before any response fails the 1 < 0 test and shows the no-more
      * toast.
      */
     private int totalPage;
    private CBDatabase db;
    private String memberId;
    private int deletePosition;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        return view;
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the injection graph from the app component, handing this fragment to
        // CommunityModule, and injects presenter.
        DaggerCommunityComponent.builder()
                .appComponent(appComponent)
                .communityModule(new CommunityModule(this))
                .build()
                .inject(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period under the same
        // page name, so the two strings must match.
        MobclickAgent.onPageStart("HotFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HotFragment");
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once here and sent with every list request; the long-click check reads it again
        // rather than using this field.
        memberId = PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
        list_action=AppConfig.LISTVIEW_NEWDATA;
        // list_action is already set to replace just above, so the response to this first request
        // fills the list instead of appending.
        getList(1);
        lists=new ArrayList<HashMap>();
        page=1;
        adapter=new HotAdapter(outsideAty,lists);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts header rows so the index matches the adapter's data; for example, with
                // one header, tapped position 3 becomes data index 2.
                final int dataIndex=i-mListView.getHeaderViewsCount();
                final  HashMap  hashMap= (HashMap)adapterView.getItemAtPosition(i);
                Bundle b = new Bundle();
                // The row map and its index go to the detail screen; onActivityResult reads the
                // index back under "position" to remove that row.
                b.putSerializable("postData", hashMap);
                b.putInt("position", dataIndex);
                Intent intent = new Intent(outsideAty, PostDetailActivity.class);
                intent.putExtras(b);
                // Request code 23 is the code onActivityResult checks for.
                startActivityForResult(intent, 23);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final int dataIndex=position-mListView.getHeaderViewsCount();
                final HashMap  hashMap= (HashMap)parent.getItemAtPosition(position);
                // Concatenating with "" turns a missing value into the string "null" instead of
                // throwing.
                final String postId= hashMap.get("postsId")+"";
                String posterMemberId=hashMap.get("memberId")+"";
                String  selfMemberId=PreferenceHelper.readString(outsideAty, "system_setting_key","memberId");
                // Only the poster can delete; on anyone else's post the long-press does nothing
                // but is still consumed.
                if (selfMemberId.equals(posterMemberId)){
                    deletePost(postId, dataIndex);
                }
                // Returning true consumes the long-press, so onItemClick does not also open the
                // detail screen.
                return true;
            }
        });
    }
    /**
     * Asks for confirmation, then sends the delete and removes the row at dataIndex from the
     * adapter at once, without waiting for the reply. The success toast comes later from setDatas
     * when the delete response arrives.
     */
    public void deletePost(final String postId, final int dataIndex){
        final ConfirmDialog dialog = new ConfirmDialog(outsideAty,"");
        dialog.setTitle("确定要删除这条帖子吗？");
        dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The delete request carries only the post id.
                        PageBean pageBean = new PageBean();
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
        // Set after show; tapping outside closes the dialog without sending a delete.
        dialog.setCanceledOnTouchOutside(true);//这个为点空白消失，
    }
    @Override
    public void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for request 23 removes a row, whatever the resultCode. Without a
        // "position" extra, -2 is passed to remove.
        if(requestCode==23){
            if (data!=null) {
                int i = data.getIntExtra("position",-2);
                // Logs the index and list size joined with no separator; index 4 with size 10
                // prints "410".
                Log.i("jie",""+i+lists.size());
                adapter.remove(i);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        list_action=AppConfig.LISTVIEW_NEWDATA;
        // Reset before the reply arrives; setDatas later overwrites it with the server's current
        // page.
        page=1;
        getList(page);
    }

    @Override
    public void onLoadMore() {
        list_action=AppConfig.LISTVIEW_MOREDATA;
        // Example: after page 2 of 5 arrives, load-more requests page 3; once page reaches
        // totalPage, the no-more toast shows and loading is closed as successful.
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
        // Any status other than API_RESULT_TRUE, for a list or a delete, shows the server message
        // and ends loading as failed.
        if (baseModelItem.getStatus()==AppConfig.API_RESULT_TRUE){
            // Delete replies share this callback with list replies and are told apart by apiId;
            // they only toast, because deletePost already removed the row.
            if(baseModelItem.getApiId()==AppConfig.DELETEPOST){

                MyToast.show(outsideAty, "删除成功");
            }else {
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap> ) baseModelItem.getData();
                lists = baseListModel.getItems();
                // The empty view depends only on this response's item count.
                if (lists.size()==0){
                    nodataLayout.setVisibility(View.VISIBLE);
                }else{
                    nodataLayout.setVisibility(View.GONE);
                }
                totalPage=baseListModel.getTotalPage();
                // Taking the page from the response keeps onLoadMore in step with what the server
                // actually returned.
                page=baseListModel.getCurrentPage();
                // Refresh and the initial load replace the rows; anything else appends.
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
        KJLoger.debug("获取列表失败=="+error);
        // Ends the pending refresh or load-more as failed and leaves the rows already shown in
        // place.
        mListView.onRefreshComplete(false);
        MyToast.show(outsideAty,"网络连接超时");
    }
    /**
     * Only setDatas changes the stored page; this method just sends a request for the given page
     * with type 1, the stored member id and the page size.
     */
    public  void getList(int page){
        PageBean pageBean = new PageBean();
        pageBean.setMemberId(memberId);
        pageBean.setCurrentPage(page);
        pageBean.setType(1);
        pageBean.setShowCount(AppConfig.PAGE_SIZE);
        presenter.getPostList(pageBean);

    }
}
