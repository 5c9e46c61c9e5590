/*
 * Shows a news item's web page above a bottom bar for collect, comment and share, with a comment
 * editor that takes the bar's place while the soft keyboard is up. initData reads newsId, url and
 * title from the launching intent and asks the presenter for counts. Results are handled in
 * setDatas by api id: they set the badge counts and the collect icon and flag, or report a sent
 * comment. onResume loads the page every time the activity comes back to the foreground. A layout
 * listener on the root swaps the bar and the editor. A send disables the send button until a
 * result or a network error enables it again.
 */
package com.cb.target.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.CountBean;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.UserBean;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.ui.widget.BadgeView;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SoftKeyboardStateHelper;
import com.cb.target.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLEncoder;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

/**
 * Keyboard state is read by the global layout listener set up in initData. The
 * SoftKeyboardStateListener callbacks further down are left empty.
 */
public class DetailActivity extends CbBaseActivity  implements ViewControlListener<BaseModel>, SoftKeyboardStateHelper.SoftKeyboardStateListener{

    /**
     * Stays null until setupComponent injects it. initData already calls it, so injection has to
     * happen first.
     */
    @Inject
    IndexPresenter presenter;

    @BindView(id = R.id.ll_detail_bom)
    private LinearLayout ll_detail_bom;
    @BindView(id = R.id.ll_detail_edit)
    private LinearLayout ll_detail_edit;

    @BindView(id = R.id.wv_detail)
    private WebView wv_detail;

    @BindView(id = R.id.rl_collect, click = true)
    private RelativeLayout rl_collect;
    @BindView(id = R.id.rl_comment, click = true)
    private RelativeLayout rl_comment;
    @BindView(id = R.id.rl_share, click = true)
    private RelativeLayout rl_share;
    @BindView(id = R.id.iv_collect)
    private ImageView iv_collect;
    @BindView(id = R.id.iv_comment)
    private ImageView iv_comment;

    @BindView(id = R.id.tv_detail_edit, click = true)
    private TextView tv_detail_edit;
    @BindView(id = R.id.et_detail_message)
    private EditText et_detail_message;
    @BindView(id = R.id.tv_message_length)
    private TextView tv_message_length;
    @BindView(id = R.id.tv_detail_send, click = true)
    private TextView tv_detail_send;

    @BindView(id = R.id.rl_detail_activity)
    private RelativeLayout relativelayout;

    /**
     * title and detail_url come from the intent extras "title" and "url". shareUM and loadWeb use
     * them.
     */
    private String title;
    private String detail_url;
    private String message;

    /**
     * Identifies the item in every presenter call and is passed on to CommentActivity.
     */
    private String newsId;
    /**
     * Both counts are first set by the api 7 result. After that they change locally on a collect
     * toggle or a successful comment save, and are read again from the server when the comment
     * screen returns.
     */
    private int collectCount;
    private int commentCount;
    /**
     * Boxed, but it is only ever set to true or false, so unboxing it in widgetClick cannot hit
     * null.
     */
    private Boolean isCollect = false;

    private BadgeView collectBadgeView;
    private BadgeView commentBadgeView;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // The module gets this activity, which is how the presenter reaches the setDatas and
        // netError overrides below.
        DaggerIndexComponent.builder()
                .appComponent(appComponent)
                .indexModule(new IndexModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void initData() {
        super.initData();
        initBadgeView();

        Intent intent = this.getIntent();
        newsId = intent.getStringExtra("newsId");
        detail_url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        UserBean userBean = new UserBean();
        userBean.setNewsId(newsId);
        // Counts are fetched once here and again in onActivityResult after the comment screen
        // closes.
        presenter.getCommentCount(userBean);
        et_detail_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is the text's length. For example, typing the 5th character shows
                // "5/100".
                int sum = s.length();
                String string = sum + "/100";
                tv_message_length.setText(string);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // message holds the latest editor text. It stays null until the first edit, and
                // the send handler refuses it while null or empty.
                message = s.toString();

            }
        });

        // a large gap between root and layout height means the soft keyboard is shown
        relativelayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The root view's height minus this layout's height. For example, a root of 1920
                // and a layout of 1100 give 820, which is above 400, so the editor is shown. The
                // threshold is in raw pixels, not dp.
                int heightDiff = relativelayout.getRootView().getHeight() - relativelayout.getHeight();
                if (heightDiff > 400) {
                    bomToEdit();


                } else {

                    // This branch runs on every layout pass while the keyboard is hidden. It puts
                    // the draft into the bar's prompt so unsent text stays visible. A null message
                    // shows as empty text.
                    editToBom();
                    tv_detail_edit.setText(message);
                }
            }
        });

    }



    /**
     * Both badges are anchored to the top right of their icons with no margin. They stay hidden
     * until badgeViewShow gets a count above zero.
     */
    public void initBadgeView(){
        collectBadgeView = new BadgeView(this,iv_collect);
        collectBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        collectBadgeView.setBadgeMargin(0, 0);
        collectBadgeView.setTextSize(8);

        commentBadgeView = new BadgeView(this,iv_comment);
        commentBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        commentBadgeView.setBadgeMargin(0, 0);
        commentBadgeView.setTextSize(8);
    }

    /**
     * Called from every onResume, so the page reloads and the clients are replaced each time the
     * activity returns.
     */
    public void loadWeb(String url){
        wv_detail.loadUrl(url);
        WebSettings settings = wv_detail.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        wv_detail.setWebViewClient(new WebViewClient(){
            // 开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            // 加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
            // 在当前Webview中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_detail.setWebChromeClient(new WebChromeClient() {
            // 加载进度变化
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
            // 当前网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * bomToEdit and editToBom always leave exactly one of the bottom bar and the editor visible.
     */
    public void bomToEdit(){
        ll_detail_bom.setVisibility(View.GONE);
        ll_detail_edit.setVisibility(View.VISIBLE);
    }
    public void editToBom(){
        ll_detail_edit.setVisibility(View.GONE);
        ll_detail_bom.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Focusing the editor and forcing the keyboard open makes the layout listener switch
            // from the bar to the editor.
            case R.id.tv_detail_edit:
                et_detail_message.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.SHOW_FORCED);

                break;
            case R.id.rl_collect:
                HomeBean homeBean = new HomeBean();
                homeBean.setNewsId(newsId);

                // The toggle updates the icon, count and flag at once, before the presenter
                // replies (api 10 for save, 11 for delete). A failed reply only shows a toast and
                // does not revert them. isCollect starts false and is assigned only by the api 7
                // result and by this toggle.
                if (isCollect) {
                    iv_collect.setImageResource(R.drawable.collect);
                    presenter.deleteCollect(homeBean);
                    collectCount--;
                    badgeViewShow(collectBadgeView,collectCount);
                    isCollect = false;
                } else {
                    iv_collect.setImageResource(R.drawable.collected_man);
                    presenter.getCollectSave(homeBean);
                    collectCount++;
                    badgeViewShow(collectBadgeView, collectCount);
                    isCollect = true;

                }
                break;
            case R.id.rl_comment:
                // Request code 14 is the one onActivityResult checks to refresh the counts,
                // whatever the result code.
                Intent intent = new Intent(this,CommentActivity.class);
                intent.putExtra("newsId", newsId);
                startActivityForResult(intent, 14);
                break;
            case R.id.rl_share:
                // The share button only shows a toast. shareUM is not called from this class.
                MyToast.show(this, "敬请期待...");
                break;
            case R.id.tv_detail_send:

                // An empty box, never edited or emptied, is rejected here. The text actually sent
                // is read again from the editor.
                if(TextUtils.isEmpty(message)){
                    MyToast.show(this, "请输入回复内容");
                }else{
                    // Blocks repeat sends. setDatas and netError make the button clickable again.
                    tv_detail_send.setClickable(false);
                    message = et_detail_message.getText().toString();
                    // The comment goes to the presenter URL-encoded. For example, "a b" becomes
                    // "a+b".
                    String content = toURLEncoded(message);
                    HomeBean commentHomeBean = new HomeBean();
                    commentHomeBean.setNewsId(newsId);
                    commentHomeBean.setContent(content);
                    presenter.getCommentSave(commentHomeBean);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Returns "" for null or empty text and also when encoding throws, logging the input in both
     * cases.
     */
    public String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            KJLoger.debug("toURLEncoded error:" + text);
            return "";
        }

        try {
            // Encodes with the default charset and decodes as UTF-8. On Android the default is
            // UTF-8, so this round trip leaves the text unchanged.
            String str = new String(text.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception e) {
            KJLoger.debug("toURLEncoded error:" + text, e);
        }

        return "";
    }




        /**
         * Zero or below hides the badge. 1 to 99 show the number and 100 or more show "99+". For
         * example, un-collecting at a count of 1 gives 0 and hides the collect badge.
         */
        private void badgeViewShow(BadgeView badgeView,int count) {

        if (count > 0) {
            if (count < 100) {
                badgeView.setText(String.valueOf(count));
            } else {
                badgeView.setText("99+");
            }
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * Dispatches by api id: 7 is counts, 9 is comment save, 10 is collect save, 11 is collect
     * delete. For 9, 10 and 11, data equal to 1 means success. Results with a status other than
     * 200 only make send clickable again.
     */
    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE){
            if (baseModelItem.getApiId() == AppConfig.Comment_Count) {
                // For api 7 the data is a CountBean.
                CountBean countBean = (CountBean) baseModelItem.getData();
                collectCount = countBean.getCollectionNum();
                commentCount = countBean.getCimmentNum();
                badgeViewShow(collectBadgeView,collectCount);
                badgeViewShow(commentBadgeView,commentCount);
                int isCollectWeb = countBean.getIsCollection();
                // An isCollection of 0 means not collected. Any other value counts as collected.
                if (isCollectWeb==0) {
                    isCollect = false;
                    iv_collect.setImageResource(R.drawable.collect);
                } else {
                    isCollect = true;
                    iv_collect.setImageResource(R.drawable.collected_man);

                }
            } else if(baseModelItem.getApiId() == AppConfig.Comment_Save){
               // The data is unboxed to int, so for ids 9, 10 and 11 it has to hold an Integer.
               int result = (int)baseModelItem.getData();
                if(result==1){
                    MyToast.show(this,"留言成功");
                    tv_detail_send.setClickable(true);
                    SystemTool.hideKeyBoard(this);
                    // On success the count goes up locally, the draft and the editor are cleared,
                    // and the bar comes back.
                    ++commentCount;
                    badgeViewShow(commentBadgeView,commentCount);
                    message = "";
                    et_detail_message.setText(message);
                    editToBom();
                }else {
                    tv_detail_send.setClickable(true);
                    MyToast.show(this,"留言失败,请检查网络状况");
                }

            }else if(baseModelItem.getApiId() == AppConfig.Collect_Save){
                int result = (int)baseModelItem.getData();
                if(result==1){
                    MyToast.show(this,"收藏成功");
                }else {
                    MyToast.show(this,"网络不通");
                }
            }else if(baseModelItem.getApiId() == AppConfig.Collect_Delete){
                int result = (int)baseModelItem.getData();
                if(result==1){
                    MyToast.show(this,"取消收藏");
                }else {
                    MyToast.show(this,"网络不通");
                }
            }
        } else {
            // A failed status only re-enables send so the user can try again. No message is shown.
            tv_detail_send.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("DetailActivity");
        MobclickAgent.onResume(this);

        // Reloads the page, including on return from CommentActivity.
        loadWeb(detail_url);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("DetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    @Override
    public void netError(RetrofitError ex) {
        super.netError(ex);
        // A network failure frees the send button again.
        tv_detail_send.setClickable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Comments may have been added on the comment screen, so the counts are fetched again.
        if (requestCode == 14) {
            UserBean userBean = new UserBean();
            userBean.setNewsId(newsId);
            presenter.getCommentCount(userBean);

        }
        // Forwarded to the Umeng share API so a share flow that left the app can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the Umeng share panel for five platforms with the title, the page URL and a bundled
     * image. Each outcome shows a toast that names the platform.
     */
    public void shareUM(){
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                       SHARE_MEDIA.SINA
                };

        UMImage image = new UMImage(DetailActivity.this, BitmapFactory.decodeResource(getResources(),
        R.drawable.ic_login_head));
        new ShareAction(DetailActivity.this).setDisplayList(displaylist)
                .withText(title)
                .withTitle(title)
                .withTargetUrl(detail_url)
                .withMedia(image)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(DetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(DetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(DetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                })
                .open();
        // The dialog goes into Umeng's Config.dialog for the SDK to show while a share target
        // opens.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在打开");
        Config.dialog = dialog;
    }

}
