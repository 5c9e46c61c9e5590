/*
 * Shows the message center's system-message entry: its latest title, time and an unread-count
 * badge. Each time the activity becomes visible, onStart checks the network. When offline, it
 * shows the empty layout with a network-error text and icon. When online, it asks CommonPresenter
 * for the summary, and the reply lands in setDatas, which fills the entry and the badge. Tapping
 * the entry opens MessageDetails.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.widget.BadgeView;
import com.cb.target.ui.widget.CircleImageView;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

/**
 * 消息中心
 */

public class MessageActivity extends CbBaseActivity {
    @BindView(click = true, id = R.id.rl_message_system)
    RelativeLayout rl_message_system;
    @Inject
    CommonPresenter presenter;
    @BindView(id = R.id.tv_message_body)
    TextView tv_message_body;
    /**
     * This static counter is not the one used in setDatas, which keeps its own unreadCount.
     */
    public static int count = 0;
    BadgeView badge;
    @BindView(id = R.id.civ_message_logo)
    CircleImageView civ_message_logo;
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;
    @BindView(id = R.id.rl_message_empty)
    RelativeLayout rl_message_empty;
    @BindView(id = R.id.tv_message_title)
    TextView tv_message_title;
    @BindView(id = R.id.tv_message_time)
    TextView tv_message_time;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects CommonPresenter through a CommonModule built with this activity.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {
        super.initData();
        // The badge is anchored to civ_message_logo; setDatas only configures, shows or hides it.
        badge = new BadgeView(this, civ_message_logo);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.rl_message_system:
                startActivity(new Intent(MessageActivity.this, MessageDetails.class));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back from MessageDetails reloads the summary and
        // the badge count.
        if (!SystemTool.checkNet(getApplicationContext())) {
            tv_empty.setText("网络连接错误");
            iv_empty.setImageResource(R.drawable.icon_net_error);
            rl_message_empty.setVisibility(View.VISIBLE);
        } else {
            OptionsBean optionsBean = new OptionsBean();
            presenter.message(optionsBean);
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            MessageBean messageBean = (MessageBean) baseModelItem.getData();
            // The count arrives as a string; Integer.parseInt throws NumberFormatException if it
            // is null or not numeric.
            int unreadCount = Integer.parseInt(messageBean.getNum());
            tv_message_body.setText(messageBean.getTitle());
            //消息数量角标
            if (unreadCount > 0) {
                badge.setTextSize(10);
                badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
                badge.setBadgeMargin(2, 2);
                // Counts of 1 to 99 are shown as they are; anything larger is capped. For example,
                // 7 shows "7" and 150 shows "99".
                if (unreadCount < 100) {
                    badge.setText(unreadCount + "");
                } else {
                    badge.setText("99");
                }
                badge.show();
            } else {
                // A count of zero or less hides the badge, so it disappears after the messages
                // have been read.
                badge.hide();
            }
            String createDate = messageBean.getCreateDate();
            tv_message_time.setText(createDate);
            // A successful reply reveals the message entry and hides the empty or error layout.
            rl_message_system.setVisibility(View.VISIBLE);
            rl_message_empty.setVisibility(View.GONE);
        } else {
            // A non-success status shows the server's own message and leaves the layout unchanged.
            MyToast.show(this, baseModelItem.getMsg());
        }
    }
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A network failure only shows a toast; the empty layout is not shown in this case.
        MyToast.show(this, "访问失败");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageActivity");
        MobclickAgent.onPause(this);
    }
}
