/*
 * Loads the comments of one news item through the injected IndexPresenter, which answers through
 * setDatas or netError, and shows them in a pull-to-refresh list. The initial request,
 * pull-to-refresh and load-more each send a HomeBean with the news id, the stored member id, a
 * page number and AppConfig.PAGE_SIZE. Each also records which kind of request is pending, so
 * setDatas can merge the reply into mComments. MyAdapter reads mComments directly and toggles the
 * empty view whenever its count is asked for. The user's own comments can be deleted: the row goes
 * at once, the activity result is set, and the server's answer is reported by a toast.
 */
package com.cb.target.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.emoji.SimpleCommonUtils;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.ui.view.PullToRefreshListView;
import com.cb.target.ui.widget.ConfirmDialog;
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
 * Paged comment list for the news item named by the "newsId" intent extra. The request field tells
 * setDatas how to merge each response: 3 for the first load, LISTVIEW_NEWDATA for refresh,
 * LISTVIEW_MOREDATA for load-more.
 */
public class CommentActivity extends CbBaseActivity implements ViewControlListener<BaseModel> {


    @BindView(id = R.id.lv_comment)
    private PullToRefreshListView lv_comment;
    @BindView(id = R.id.nodata_layout)
    private RelativeLayout nodata_layout;

    /**
     * Backing data for MyAdapter; replaced wholesale on the first load and on refresh, and
     * extended on load-more.
     */
    private List<HashMap> mComments;
    private MyAdapter mAdapter;
    private String memberId;

    @Inject
    IndexPresenter presenter;
    private String newsId;

    private int request = 3;
    /**
     * Both page counters come from the last successful comment reply; they stay 0 until one
     * arrives, so load-more before then reports that there is no more data.
     */
    private int totalPage;//总页数
    private int currentPage;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // BaseActivity calls setupComponent before initData, so presenter is injected by the time
        // the first request below is sent.
        DaggerIndexComponent.builder().appComponent(appComponent).indexModule(new IndexModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initData() {
        super.initData();
        mComments = new ArrayList<>();


        // Null when no member id is stored; then no comment shows a delete button.
        memberId = PreferenceHelper.readString(this, "system_setting_key", "memberId", null);
        HomeBean homeBean = new HomeBean();
        newsId = getIntent().getStringExtra("newsId");
        homeBean.setNewsId(newsId);
        homeBean.setCurrentPage(1);
        homeBean.setShowCount(AppConfig.PAGE_SIZE);
        homeBean.setMemberId(memberId);
        // request still holds its initial value 3 here, so setDatas takes the plain replace branch
        // and does not stop a refresh indicator.
        presenter.getCommentDetail(homeBean);
        mAdapter = new MyAdapter();
        lv_comment.setAdapter(mAdapter);
        lv_comment.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request = AppConfig.LISTVIEW_NEWDATA;
                HomeBean hBean = new HomeBean();
                hBean.setNewsId(newsId);
                hBean.setCurrentPage(1);
                hBean.setShowCount(AppConfig.PAGE_SIZE);
                hBean.setMemberId(memberId);
                presenter.getCommentDetail(hBean);
            }

            @Override
            public void onLoadMore() {
                // For example, currentPage 2 of totalPage 2 stops here with a toast, while 1 of 3
                // asks for page 2. onRefreshComplete(false) ends the pending load-more state.
                if (currentPage >= totalPage) {
                    lv_comment.onRefreshComplete(false);
                    MyToast.show(CommentActivity.this, "没有更多了");
                } else {
                    HomeBean moreHome = new HomeBean();
                    moreHome.setMemberId(memberId);
                    moreHome.setNewsId(newsId);
                    // The next page is asked for; a successful response then sets the counter to
                    // the server's page number, so a failed one leaves it as it was.
                    moreHome.setShowCount(AppConfig.PAGE_SIZE);
                    moreHome.setCurrentPage(currentPage + 1);
                    request = AppConfig.LISTVIEW_MOREDATA;
                    presenter.getCommentDetail(moreHome);
                }
            }
        });
    }

    /**
     * Comment text is set through SimpleCommonUtils.spannableEmoticonFilter rather than with
     * setText directly.
     */
    public void setContent(final TextView tv_content, final String content) {
        SimpleCommonUtils.spannableEmoticonFilter(tv_content,
                content);
    }

    /**
     * Caches one row's child views on the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public ImageView iv_avata_comment;
        public TextView tv_name_comment, tv_time_comment, tv_main_comment, tv_comment_delete;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void setDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        // Result code 14 with isDelete true lets an activity that started this one for a result
        // learn that a comment was removed; it is set on every confirmed delete, before the server
        // replies.
        setResult(14, intent);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Only successful replies are handled; on a failed status this method leaves the list and
        // any refresh indicator unchanged.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.Comment_Detail) {
                BaseListModel<HashMap> baseListModel = (BaseListModel<HashMap>) baseModelItem.getData();
                List<HashMap> pageComments = baseListModel.getItems();
                // Page counters are taken from every successful comment reply, whichever request
                // produced it.
                currentPage = baseListModel.getCurrentPage();
                totalPage = baseListModel.getTotalPage();
                if (request == AppConfig.LISTVIEW_MOREDATA) {
                    // Load-more appends the new page. Refresh and the first load swap in the
                    // response list. The adapter reads the mComments field on every call, so the
                    // new reference is picked up.
                    mComments.addAll(pageComments);
                    lv_comment.onRefreshComplete(true);
                } else if (request == AppConfig.LISTVIEW_NEWDATA) {
                    // The old list object is emptied before the reference moves to the reply's
                    // list.
                    mComments.clear();

                    mComments = pageComments;
                    lv_comment.onRefreshComplete(true);
                } else {
                    mComments.clear();
                    mComments = pageComments;
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Any other successful API id is treated as the delete reply, whose data is an
                // Integer where 1 means the comment was deleted.
                int result = (Integer) baseModelItem.getData();
                if (result == 1) {
                    MyToast.show(this, "删除成功");
                } else {
                    MyToast.show(this, "失败");
                }

            }
        }
    }


    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // Stops whichever pull-to-refresh or load-more indicator is running; request keeps its
        // value for the next reply.
        lv_comment.onRefreshComplete(false);
    }

    class MyAdapter extends BaseAdapter {


        public MyAdapter() {

        }

        @Override
        public int getCount() {
            // getCount runs whenever the list asks for the count, such as after
            // notifyDataSetChanged, so the empty view follows the data without separate
            // bookkeeping.
            if (mComments.isEmpty()) {
                nodata_layout.setVisibility(View.VISIBLE);
                lv_comment.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.GONE);
                lv_comment.setVisibility(View.VISIBLE);
            }
            return mComments.size();
        }

        @Override
        public Object getItem(int i) {
            return mComments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                view = View.inflate(CommentActivity.this, R.layout.item_comment, null);
                holder = new ViewHolder();
                holder.iv_avata_comment = (ImageView) view.findViewById(R.id.iv_avata_comment);
                holder.tv_name_comment = (TextView) view.findViewById(R.id.tv_name_comment);
                holder.tv_time_comment = (TextView) view.findViewById(R.id.tv_time_comment);
                holder.tv_main_comment = (TextView) view.findViewById(R.id.tv_main_comment);
                holder.tv_comment_delete = (TextView) view.findViewById(R.id.tv_delete_comment);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Values are read with "" +, so a missing key shows as the text "null" instead of
            // throwing.
            final String currentCommentId = "" + mComments.get(position).get("commentId");
            // The delete button appears only on comments whose memberId equals the stored member
            // id.
            if (memberId != null && memberId.equals(mComments.get(position).get("memberId"))) {
                holder.tv_comment_delete.setVisibility(View.VISIBLE);
            } else {
                holder.tv_comment_delete.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, because rows are recycled and must act on
            // the current position and comment id.
            holder.tv_comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ConfirmDialog dialog = new ConfirmDialog(CommentActivity.this, "");
                    dialog.setTitle("确定要删除吗？");

//                    分为正向和反向两个立即
                    dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row is removed and the list redrawn before deleteComment is
                            // sent; setDatas only toasts the outcome and does not put the row
                            // back.
                            mComments.remove(position);
                            setDeleteResult();
                            notifyDataSetChanged();
                            HomeBean homeBean = new HomeBean();
                            homeBean.setCommentId(currentCommentId);
                            presenter.deleteComment(homeBean);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);
                }
            });
            // Glide loads the avatar URL and keeps both the original and the resized image in its
            // disk cache.
            Glide.with(CommentActivity.this).load("" + mComments.get(position).get("headportrait")).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_avata_comment);
            holder.tv_time_comment.setText("" + mComments.get(position).get("createDate"));
            holder.tv_name_comment.setText("" + mComments.get(position).get("name"));
            setContent(holder.tv_main_comment, "" + mComments.get(position).get("content"));
            return view;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause.
        MobclickAgent.onPageStart("CommentActivity");
        MobclickAgent.onResume(CommentActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentActivity");
        MobclickAgent.onPause(CommentActivity.this);
    }
}
