/*
 * Shows one community post with its images and comments, and lets the user comment, delete their
 * own comments and delete the post if they wrote it. initData reads the poster and post ids from
 * the launching intent and asks the presenter for the post detail. Every presenter reply comes
 * back through setDatas, which picks a branch by API id. The detail branch fills the header, the
 * image strip and the comment list. A successful comment or comment deletion sends a fresh detail
 * request, so the page is rebuilt from the server's reply rather than edited in place.
 * postCommentBeens holds the comments; setComment replaces it and CommentAdapter reads it.
 */
package com.cb.target.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommunityComponent;
import com.cb.target.emoji.Constants;
import com.cb.target.emoji.SimpleCommonUtils;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.PageBean;
import com.cb.target.entity.PostCommentBean;
import com.cb.target.entity.PostDetailBean;
import com.cb.target.modules.CommunityModule;
import com.cb.target.ui.presenter.CommunityPresenter;
import com.cb.target.ui.view.ScrollListView;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.ListViewUtils;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.ScreenUtils;
import com.cb.target.utils.SoftKeyboardStateHelper;
import com.cb.target.utils.imageutils.ImageLoader;
import com.sj.emoji.EmojiBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/** 帖子详情页 */
public class PostDetailActivity extends CbBaseActivity {
    /**
     * Filled in by setupComponent. Every network call on this page goes through it, and its
     * replies come back to setDatas.
     */
    @Inject
    CommunityPresenter presenter;
    /**
     * Serializable map from the "postData" extra. initData calls toString on its "memberId" and
     * "postsId" values, so both keys must be present.
     */
    private HashMap hashMap;
    private String posterMemberId; // 发帖人的id
    private String postId;// 帖子的id
    private String selfMemberId; // 自己的id
    private String memberPhone; // 自己的手机号
    @BindView(id = R.id.post_detail_head)
    private ImageView postDetailHead; // 头像
    @BindView(id = R.id.tv_post_detail_host_name)
    private TextView tvPostDetailHostName; // 昵称
    @BindView(id = R.id.ll_image_container)
    private LinearLayout llImageContainer; // 图片区域
    @BindView(id = R.id.post_detail_title)
    private TextView postDetailTitle; // 标题
    @BindView(id = R.id.post_detail_content)
    private TextView postDetailContent; // 内容
    @BindView(id = R.id.tv_post_time)
    private TextView tvPostTime; // 发帖时间
    @BindView(click = true,id = R.id.post_content_delete)
    private TextView postContentDelete; // 删除
    @BindView(id = R.id.lv_post_comment)
    private ScrollListView mListView; // 评论列表
    @BindView(id = R.id.lv_postdetail_image)
    private ScrollListView lvPostdetailImage; // 帖子图片区域
    @BindView(click = true,id = R.id.iv_post_detail_more)
    private ImageView ivPostDetailMore; // 更多
    @BindView(id = R.id.loading_layout)
    private RelativeLayout loadingLayout; // loadng动画
    @BindView(id = R.id.ek_bar)
    private XhsEmoticonsKeyBoard ekBar; // Emoji表情

    /**
     * Replaced by a new instance on every setComment call, not refreshed in place.
     */
    private CommentAdapter commentAdapter; // 评论列表
    /**
     * Replaced with a fresh list on every detail reply. The adapter and the delete-comment dialogs
     * read it directly.
     */
    private List<PostCommentBean> postCommentBeens; // 评论内容集合
    private ImageLoader imageLoader; // 图片加载器

    @BindView(id = R.id.toolbar)
    private Toolbar toolbar; // toolbar 控件

    @BindView(id = R.id.post_no_commtent_layout)
    private RelativeLayout noCommentLayout; // 没有评论的界面

    //监听软键盘
    private SoftKeyboardStateHelper mKeyboardHelper;

    private PopupWindow popupWindow; // 弹出框

    private String shareUrl; // 分享的url
    private String shareContent; // 内容
    private String shareTitle; // 标题

    boolean isShowKeyBoard = false;

    /**
     * Set by setImageUrl. A detail reload after a comment is added or deleted then skips the image
     * strip, so the images are not appended a second time.
     */
    private boolean isShowImage = false;
    /**
     * Stays -1 unless initData reads the "position" extra. It goes back to the caller in the
     * result intent built by deletePost.
     */
    private int position = -1;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the injection graph with a CommunityModule bound to this activity and injects
        // presenter. presenter is null until this runs.
        DaggerCommunityComponent.builder().appComponent(appComponent)
                .communityModule(new CommunityModule(this)).build().inject(this);
    }

    @Override
    public void initData() {
        super.initData();
        // With no extras no detail request is sent and posterMemberId stays null. The equals check
        // below is then false and the delete button stays hidden.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt gives 0 when the key is absent, so a missing extra looks like the
            // first list item.
            position = bundle.getInt("position"); // 第几个
            hashMap = (HashMap) bundle.getSerializable("postData");
            posterMemberId = hashMap.get("memberId").toString();
            postId = hashMap.get("postsId").toString();
            PageBean pageBean = new PageBean(); // 获取帖子详情
            pageBean.setMemberId(posterMemberId);
            pageBean.setPostsId(postId);
            // Only the successful POSTDETAIL branch of setDatas hides this again. The failure
            // branch shows a toast and leaves the loader visible.
            loadingLayout.setVisibility(View.VISIBLE);
            presenter.getPostDetail(pageBean);
        }
        // 获取自己的id
        selfMemberId = PreferenceHelper.readString(this,
                "system_setting_key",
                "memberId");
        // 设置toolbar的溢出菜单图标
        Drawable dr = getResources().getDrawable(R.drawable.ic_post_detail_more);
        toolbar.setOverflowIcon(dr);
        // 判断是不是自己
        if (selfMemberId.equals(posterMemberId)) {
            postContentDelete.setVisibility(View.VISIBLE); // 显示删除
        }
        imageLoader = new ImageLoader(PostDetailActivity.this);
    }

    /**
     * Appends one ImageView per URL to llImageContainer in list order. Each view opens a
     * full-screen preview that starts at its own image. Calling it twice would add the views
     * twice; setDatas guards this with isShowImage.
     */
    public void setImageUrl(final ArrayList<String> imageUrls) {
        isShowImage = true;
        // All the image views share this one params object, which gives each a 10dp margin on all
        // four sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ScreenUtils.dp2px(PostDetailActivity.this, 10),
                ScreenUtils.dp2px(PostDetailActivity.this, 10),
                ScreenUtils.dp2px(PostDetailActivity.this, 10),
                ScreenUtils.dp2px(PostDetailActivity.this, 10));
        for (int i = 0; i < imageUrls.size(); i++) {
            // Each listener gets its own final copy of the loop index, so tapping the third image
            // opens the preview at index 2.
            final  int imageIndex=i;
            ImageView imageView = new ImageView(PostDetailActivity.this);
            imageView.setAdjustViewBounds(true);
            // MyBitmapTransformation resizes each loaded bitmap against the screen width before it
            // is shown.
            Glide.with(getApplicationContext())
                    .load(String.valueOf(imageUrls.get(i)))
                    .placeholder(R.drawable.widget_dface)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new MyBitmapTransformation(PostDetailActivity.this))
                    .into(imageView);
            imageView.setLayoutParams(params);
            // 查看大图
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(PostDetailActivity.this, null, imageUrls, imageIndex));
                }
            });

            // 添加至容器中
            llImageContainer.addView(imageView);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        //Emoji表情
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        // The field initializer for emoticonClickListener runs when the activity is constructed,
        // so it is already set when initWidget passes it here.
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this,
                emoticonClickListener));

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  commentContent=ekBar.getEtChat().getText().toString();
                // The raw text is encoded before the empty check. Empty input only shows a toast,
                // and toURLEncoded returns "" for it without encoding.
                String content=toURLEncoded(commentContent);
                if (StringUtils.isEmpty(commentContent)) {
                    MyToast.show(PostDetailActivity.this, "内容不能为空");
                } else {
                    PageBean pageBean = new PageBean(); //发布评论
                    pageBean.setMemberId(selfMemberId); // 发表评论的那个人
                    pageBean.setPostsId(postId);
                    pageBean.setContent(content);
                    presenter.addPostComment(pageBean); // 调用接口发表到评论中
                    // The wait dialog is hidden in setDatas, on the ADDPOSTCOMMENT success branch
                    // or on the failure branch.
                    showWaitDialog();
                    Log.d("TAg", "表情内容" + commentContent);
                    // The input is cleared as soon as the request is sent, before the server
                    // replies.
                    ekBar.getEtChat().setText("");
                }
            }
        });
    }

    /**
     * The delete key removes text through SimpleCommonUtils.delClick. Other clicks with a null
     * payload return early. Big-image clicks add nothing. Emoji and emoticon clicks insert their
     * text at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {

                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // An entry that yields no text, or a payload of another type, leaves the input
                    // unchanged.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Inserting at the selection start puts the emoticon at the cursor. With the
                    // cursor at 3 in "abcdef" the result is "abc", then the content, then "def".
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }

    };



    /**
     * Turns each server map into a PostCommentBean and rebuilds the list and its adapter. Every
     * key read below must be present, or toString throws.
     */
    public void setComment(List<HashMap> commentMap) {
        postCommentBeens = new ArrayList<>();
        for (int i = 0; i < commentMap.size(); i++) {
            PostCommentBean commentBean = new PostCommentBean();
            commentBean.setCommentContent(commentMap.get(i).get("content")
                    .toString());
            commentBean.setCommentName(commentMap.get(i).get("memberName")
                    .toString());
            // "sort" is cast to Double, so the parsed value must be boxed as a Double. A value of
            // 3.0 becomes the string "3", shown later as the floor label.
            double location=(Double)commentMap.get(i).get("sort");
            int commentLocation=(int)location;
            commentBean.setCommentLocation(commentLocation+"");
            commentBean
                    .setCommentTime(commentMap.get(i).get("date").toString());
            commentBean.setHeadUrl(commentMap.get(i).get("headportrait")
                    .toString());
            commentBean.setMemberId(commentMap.get(i).get("memberId")
                    .toString());
            commentBean.setPostscommentId(commentMap.get(i).get("postscommentId")
                    .toString());
            postCommentBeens.add(commentBean);
        }
        // A new adapter over the new list, set before the height helper runs so that the helper
        // sees the new rows.
        commentAdapter = new CommentAdapter();
        mListView.setAdapter(commentAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(mListView);
        if (postCommentBeens != null) {
            // An empty comment list shows the no-comment layout in place of the list.
            if (postCommentBeens.size() > 0) {
                noCommentLayout.setVisibility(View.GONE);
            } else {
                noCommentLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case  R.id.iv_post_detail_more:
                MyToast.show(PostDetailActivity.this,"敬请期待...");
                break;
            case R.id.post_content_delete:
                deletePost();
                break;
        }
    }

    /**
     * Null or "" returns "" without encoding. Otherwise the text is form-encoded as UTF-8: "a b"
     * gives "a+b" and "你" gives "%E4%BD%A0". If encoding throws, the error is logged and "" is
     * returned.
     */
    public String toURLEncoded(String text) {
        String str = "";
        if ((text == null) || (text.equals(""))) {
            KJLoger.debug("toURLEncoded error:" + text);
            return "";
        }
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android. So rebuilding
            // the string as UTF-8 gives back the same text.
            str = URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            KJLoger.debug("toURLEncoded error:" + text, e);
        }
        return str;
    }



    //删除帖子
    public void deletePost(){
        // Shows a confirmation. Confirming sends the delete request and sets result code 23 with
        // this item's list position. The activity finishes only when setDatas gets the DELETEPOST
        // success reply, and that is when the result reaches the caller.
        final ConfirmDialog dialog = new ConfirmDialog(PostDetailActivity.this, "");
        dialog.setTitle("确定要删除这条帖子吗？");
        dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PageBean pageBean=new PageBean();
                        pageBean.setPostsId(postId);
                        showWaitDialog();
                        presenter.deletePost(pageBean);
                        Intent intent=new Intent();
                        intent.putExtra("position",position);
                        setResult(23,intent);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // Tapping outside the dialog cancels it without deleting, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_post_detail);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.POSTDETAIL) {
                // 获取详情
                loadingLayout.setVisibility(View.GONE);
                PostDetailBean postDetailBean = (PostDetailBean) baseModelItem
                        .getData();
                // Fills the share fields used by shareUM. Until the first detail reply they are
                // null.
                shareUrl = postDetailBean.getUrl();
                shareTitle = postDetailBean.getTitle();
                shareContent = postDetailBean.getContent();
                KJLoger.debug("成功==" + postDetailBean.getTitle());

                List<HashMap> hashMaps = postDetailBean.getImgAll(); // 获得图片
                List<HashMap> commentMap = postDetailBean.getCommentAll(); // 评论
                final ArrayList<String> imageUrls = new ArrayList<String>();
                // Each image map must carry a "path" value. The paths keep the server's order, and
                // that order is used as the preview index.
                for (int i = 0; i < hashMaps.size(); i++) {
                    imageUrls.add(hashMaps.get(i).get("path").toString());
                }
                // 设置图片
                if(!isShowImage){
                    setImageUrl(imageUrls);
                }

                // Runs on every detail reply, including the reloads after a comment is added or
                // deleted. That is how the list picks up changes.
                setComment(commentMap); // 设置评论
                tvPostDetailHostName.setText(postDetailBean.getMemberName());
                postDetailTitle.setText(postDetailBean.getTitle());
                postDetailContent.setText(postDetailBean.getContent());
                tvPostTime.setText(postDetailBean.getDate());
                Glide.with(getApplicationContext()).load(postDetailBean.getHeadportrait()).placeholder(R.drawable.widget_dface).into(postDetailHead);
            } else if (baseModelItem.getApiId() == AppConfig.ADDPOSTCOMMENT) {
                hideWaitDialog();
                MyToast.show(this, "评论成功");
                // Clears the emoticon keyboard's state after a successful post. The input was
                // already emptied when the comment was sent.
                ekBar.reset();
                // 刷新界面
                PageBean pageBean = new PageBean();
                pageBean.setMemberId(posterMemberId);
                pageBean.setPostsId(postId);
                presenter.getPostDetail(pageBean);
            } else if (baseModelItem.getApiId() == AppConfig.DELETEPOST) {
                // 删除帖子
                hideWaitDialog();
                MyToast.show(PostDetailActivity.this, "删除成功");
                // Finishing here hands back the result set by the delete confirmation.
                finish();
            } else if (baseModelItem.getApiId() == AppConfig.DELETEPOSTCOMMENT) {
                hideWaitDialog();
                // The deleted row disappears only when this reload's reply rebuilds the list
                // through setComment.
                PageBean pageBean = new PageBean();
                pageBean.setMemberId(posterMemberId);
                pageBean.setPostsId(postId);
                presenter.getPostDetail(pageBean);
                MyToast.show(this, "删除成功");

            }
        } else {
            hideWaitDialog();
            MyToast.show(this, baseModelItem.getMsg());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same page name, so the analytics
        // library can pair them into one page visit.
        MobclickAgent.onPageStart("PostDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PostDetailActivity");
        MobclickAgent.onPause(this);
    }

    // 分享
    public void shareUM() {
        // 设置分享显示内容
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        UMImage image = new UMImage(PostDetailActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_login_head));
        new ShareAction(PostDetailActivity.this)
                .setDisplayList(displaylist)
                .withText(shareContent)
                .withTitle(shareTitle)
                .withTargetUrl(shareUrl)
                .withMedia(image)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(PostDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(PostDetailActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(PostDetailActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                })
                .open();
        // The dialog is handed to the share library's Config after open is called. It only has a
        // title set here.
        ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("正在打开");
        Config.dialog=dialog;
    }

    // 评论内容
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return postCommentBeens.size();
        }

        @Override
        public Object getItem(int i) {
            return postCommentBeens.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Only a newly inflated row looks up its child views. A recycled row takes the same
            // ViewHolder back from its tag.
            if (view == null) {
                view = View.inflate(PostDetailActivity.this,
                        R.layout.post_comment_item, null);
                holder = new ViewHolder();
                holder.ivHead = (ImageView) view.findViewById(R.id.reply_head);
                holder.tvName = (TextView) view.findViewById(R.id.comment_name);
                holder.tvContent = (TextView) view
                        .findViewById(R.id.comment_content);
                holder.tvTime = (TextView) view.findViewById(R.id.comment_time);
                holder.tvLocation = (TextView) view
                        .findViewById(R.id.comment_location);
                holder.tvDeletePostComment=(TextView)view.findViewById(R.id.tv_delete_postcomment);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PreferenceHelper.readString(
                    PostDetailActivity.this, "system_setting_key",
                    "memberId");
            // The delete link shows only on the current user's own comments. It is set in both
            // branches because a recycled row may still carry the previous row's visibility.
            if (selfMemberId.equals(postCommentBeens.get(i).getMemberId())) {
                holder.tvDeletePostComment.setVisibility(View.VISIBLE);
            } else {
                holder.tvDeletePostComment.setVisibility(View.GONE);
            }
            // A final copy of the row index for the dialog. When confirm is pressed, the comment
            // id is read from postCommentBeens at that index, which is the list as it stands at
            // that moment.
            final int postion=i;
            holder.tvDeletePostComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ConfirmDialog dialog = new ConfirmDialog(PostDetailActivity.this, "");
                    dialog.setTitle("确定要删除该评论吗？");
                    dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PageBean pageBean=new PageBean();
                                    String postscommentId=postCommentBeens.get(postion).getPostscommentId();
                                    pageBean.setPostscommentId(postscommentId);
                                    presenter.deletePostComment(pageBean);
                                    dialog.dismiss();
                                    showWaitDialog();
                                }
                            });
                    dialog.setNegativeButton(getResources().getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            // A comment with location "3" shows "3楼".
            holder.tvLocation.setText(postCommentBeens.get(i)
                    .getCommentLocation()
                    + "楼");

            holder.tvName.setText(postCommentBeens.get(i).getCommentName());
            holder.tvTime.setText(postCommentBeens.get(i).getCommentTime());
            // Comment avatars go through the project's ImageLoader. The post header avatar is
            // loaded with Glide in setDatas.
            imageLoader.DisplayImage(postCommentBeens.get(i).getHeadUrl(),
                    holder.ivHead);
            setContent(
                    holder.tvContent,
                    postCommentBeens.get(i).getCommentContent()
                            .toString());
            return view;
        }

        /**
         * Passes the text to SimpleCommonUtils.spannableEmoticonFilter, which sets the TextView's
         * content from the comment string.
         */
        public void setContent(TextView tv_content, String content) {
            SimpleCommonUtils.spannableEmoticonFilter(tv_content, content);
        }

        class ViewHolder {
            private ImageView ivHead;
            private TextView tvName;
            private TextView tvContent;
            private TextView tvTime;
            private TextView tvLocation;
            private TextView tvDeletePostComment;
        }
    }


    /**
     * Resizes post images to the full screen width, keeping their aspect ratio. Very tall images
     * are the exception and get a fixed width.
     */
    class MyBitmapTransformation extends BitmapTransformation {
        public MyBitmapTransformation(Context context) {
            super(context);
        }

        // 重写转换方法
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Resources resources = PostDetailActivity.this.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            int widthPixels = dm.widthPixels; // 图片能占满屏幕的宽
            Log.d("TAG", "详情图片的高度==" + toTransform.getHeight());
            // Integer division, so heightToWidth is the whole-number part of height / width: a
            // 400x1000 (w x h) image gives 2 and a 300x1200 image gives 4. Only images at least
            // three times taller than wide take the fixed-width branch.
            int heightToWidth = toTransform.getHeight() / toTransform.getWidth();
            Bitmap result = null;
            if (heightToWidth < 3) {
                double scaleHeight = (double) toTransform.getHeight() / (double) toTransform.getWidth();
                // On a 1080-pixel-wide screen, a 400x1000 image has a ratio of 2.5 and becomes
                // 1080x2700.
                int height= (int) (widthPixels*scaleHeight);
                result = Bitmap.createScaledBitmap(toTransform, widthPixels,height, false);
            } else {
                double scaleHeight = (double) toTransform.getHeight() / (double) toTransform.getWidth();
                // These images get a fixed width of 360 pixels. A 300x1200 image has a ratio of 4
                // and becomes 360x1440.
                int height= (int) (360*scaleHeight);
                result = Bitmap.createScaledBitmap(toTransform, 360, height, false);
            }

            // The source stays Glide's: Glide puts it back into its bitmap pool once a new bitmap
            // is returned, so it is not recycled here.
            return result;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }

}
