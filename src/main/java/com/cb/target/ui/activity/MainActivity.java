/*
 * Hosts the app's four bottom tabs, swapping a fragment into the fl_content container and
 * recoloring each tab's icon and label to mark the selected one. Dagger builds an IndexComponent
 * in setupComponent to inject the IndexPresenter. initData then requests runtime permissions, asks
 * the presenter for version info, and resets the stored playback preferences. The presenter's
 * reply comes back through setDatas or netError, and setDatas offers a download dialog when the
 * server reports a higher version code than the installed one. Exiting with the back key needs a
 * second press within two seconds, tracked by isOnKeyBacking and reset by a runnable posted to the
 * main-looper handler.
 */
package com.cb.target.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerIndexComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageEvent;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.modules.IndexModule;
import com.cb.target.ui.fragment.CommunityFragment;
import com.cb.target.ui.fragment.HomeFragment;
import com.cb.target.ui.fragment.MediaFragment;
import com.cb.target.ui.fragment.UserFragment;
import com.cb.target.ui.presenter.IndexPresenter;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.SystemTool;
import com.cb.target.utils.update.ApkUpdateUtils;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * 首页
 */
public class MainActivity extends CbBaseActivity implements ViewControlListener<BaseModel> {


    /**
     * true表示已按过一次后退键，再按一次退出
     */
    private boolean isOnKeyBacking;
    @BindView(id = R.id.tv_home)
    private TextView tv_home;
    @BindView(id = R.id.tv_community)
    private TextView tv_community;
    @BindView(id = R.id.tv_user)
    private TextView tv_user;
    @BindView(id = R.id.tv_voice)
    private TextView tv_voice;
    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;
    @BindView(id = R.id.iv_home)
    private ImageView iv_home;
    @BindView(id = R.id.iv_community)
    private ImageView iv_community;
    @BindView(id = R.id.iv_user)
    private ImageView iv_user;
    @BindView(id = R.id.iv_voice)
    private ImageView iv_voice;
    /**
     * Set to the running activity in initData so other code can reach it statically; it is
     * overwritten on every initData call and is not cleared in this class.
     */
    public static MainActivity instance = null;
    @BindView(click = true, id = R.id.rb_home)
    private LinearLayout rb_home;
    @BindView(click = true, id = R.id.rb_news)
    private LinearLayout rb_news;
    @BindView(click = true, id = R.id.rb_user)
    private LinearLayout rb_user;
    @BindView(click = true, id = R.id.rb_voice)
    private LinearLayout rb_voice;
    /**
     * Filled by the injection in setupComponent, which has to run before initData because initData
     * calls getVersionInfo on it.
     */
    @Inject
    IndexPresenter presenter;

    /**
     * 初始化请求权限
     */
    String[] mPermissionList = new String[]{
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_LOGS,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.SET_DEBUG_APP,
            android.Manifest.permission.SYSTEM_ALERT_WINDOW,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.CHANGE_WIFI_STATE
    };

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Passes this activity into IndexModule when building the component, then injects the
        // presenter field.
        DaggerIndexComponent.builder().appComponent(appComponent).indexModule(new IndexModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        // The layout is set first so the fl_content container exists when the default HomeFragment
        // transaction runs.
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //这里给一个默认的fragment
        ft.replace(R.id.fl_content, new HomeFragment());
        ft.commit();
    }

    /**
     * 超时后重置后退键状态
     */
    private final Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the two-second back-press window; once it runs, the next back press is treated
            // as a first press again.
            isOnKeyBacking = false;
        }
    };
    /**
     * Handler for events
     */
    protected final Handler mMainLoopHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initData() {
        super.initData();
        // Request code 100 tags this batch of permissions for any result callback; the request
        // does not block, so the version check below starts without waiting for the user's answer.
        ActivityCompat.requestPermissions(this, mPermissionList, 100);
        instance = MainActivity.this;
        VersionInfoBean versionInfoBean = new VersionInfoBean();
        // An empty VersionInfoBean serves as the request; the answer arrives later in setDatas, or
        // in netError on a network failure.
        presenter.getVersionInfo(versionInfoBean);
        // Stores isPlay as false and removes playVoiceId under "system_setting_key", so every
        // start of this activity begins with no playing voice recorded.
        PreferenceHelper.write(MainActivity.this, "system_setting_key", "isPlay", false);
        PreferenceHelper.remove(MainActivity.this, "system_setting_key", "playVoiceId");
    }


    // 监听返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOnKeyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Second press inside the window: analytics profile sign-off, then a PAUSE
            // MessageEvent on the default EventBus, then the whole activity stack is closed. The
            // event is posted before AppExit is called.
            if (isOnKeyBacking) {
                isOnKeyBacking = false;
                MobclickAgent.onProfileSignOff();
                EventBus.getDefault().post(new MessageEvent(AppConfig.PAUSE, "暂停"));
                KJActivityStack.create().AppExit(aty);// 退出此应用
            } else {
                // First press: sets the flag, shows the hint toast and schedules
                // onBackTimeRunnable for 2000 ms. For example, a press at 0 ms and another at 1500
                // ms exits, while a second press at 2500 ms only restarts the window.
                isOnKeyBacking = true;
                MyToast.show(MainActivity.this,getString(R.string.doublebackexit));
                mMainLoopHandler.postDelayed(onBackTimeRunnable, 2000);
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never finishes this activity.
            isOnKeyDown = true;
        } else {
            // Every key other than back gets the superclass behaviour.
            isOnKeyDown = super.onKeyDown(keyCode, event);
        }
        return isOnKeyDown;
    }

    /**
     * 点击事件可以进行跳转和点击之后按钮的改变
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        FragmentManager fm = getSupportFragmentManager();
        // A new transaction is begun on every click. Only the four tab ids commit it; the default
        // branch leaves it uncommitted.
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.rb_home:
                // Each tab click replaces the content with a new fragment instance, so a tab's
                // fragment state is not kept when switching away and back.
                ft.replace(R.id.fl_content, new HomeFragment());
                ft.commit();
                toolbar.setTitle(R.string.logo);
                // Each case sets all four icon/label pairs: the chosen tab gets its pressed
                // drawable and them_red1, the other three their normal drawable and
                // content_text_color.
                iv_home.setImageResource(R.drawable.home_press);
                tv_home.setTextColor(getResources().getColor(R.color.them_red1));

                iv_community.setImageResource(R.drawable.community);
                tv_community.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_user.setImageResource(R.drawable.user);
                tv_user.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_voice.setImageResource(R.drawable.ic_voice_n);
                tv_voice.setTextColor(getResources().getColor(R.color.content_text_color));
                break;
            case R.id.rb_news:
                toolbar.setTitle(R.string.community);
                ft.replace(R.id.fl_content, new CommunityFragment());
                ft.commit();
                iv_home.setImageResource(R.drawable.home);
                tv_home.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_community.setImageResource(R.drawable.community_press);
                tv_community.setTextColor(getResources().getColor(R.color.them_red1));

                iv_user.setImageResource(R.drawable.user);
                tv_user.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_voice.setImageResource(R.drawable.ic_voice_n);
                tv_voice.setTextColor(getResources().getColor(R.color.content_text_color));
                break;
            case R.id.rb_user:
                // This case does not set a toolbar title, so the title left by the previous tab
                // stays.
                ft.replace(R.id.fl_content, new UserFragment());
                ft.commit();

                iv_home.setImageResource(R.drawable.home);
                tv_home.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_community.setImageResource(R.drawable.community);
                tv_community.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_user.setImageResource(R.drawable.user_press);
                tv_user.setTextColor(getResources().getColor(R.color.them_red1));

                iv_voice.setImageResource(R.drawable.ic_voice_n);
                tv_voice.setTextColor(getResources().getColor(R.color.content_text_color));
                break;
            case R.id.rb_voice:
                ft.replace(R.id.fl_content, new MediaFragment());
                ft.commit();
                toolbar.setTitle(R.string.logo);
                iv_voice.setImageResource(R.drawable.ic_voice_p);
                tv_voice.setTextColor(getResources().getColor(R.color.them_red1));

                iv_home.setImageResource(R.drawable.home);
                tv_home.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_community.setImageResource(R.drawable.community);
                tv_community.setTextColor(getResources().getColor(R.color.content_text_color));

                iv_user.setImageResource(R.drawable.user);
                tv_user.setTextColor(getResources().getColor(R.color.content_text_color));
                break;
            default:
                break;
        }
    }

    public void setBottom() {

    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        KJLoger.debug("成功==" + baseModelItem);
        // Only a response with status API_RESULT_TRUE is examined; its data is cast to
        // VersionInfoBean, so this callback assumes the version request is the only call that
        // reports here.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            final VersionInfoBean versionInfoBean = (VersionInfoBean) baseModelItem.getData();
            int newVersion = versionInfoBean.getVersion();//新的版本号
            int oldVersion = SystemTool.getAppVersionCode(MainActivity.this);//旧的版本号
            KJLoger.debug("新的版本号：" + versionInfoBean.getVersion());
            // Compares integer version codes. For example, a server version of 12 against an
            // installed 11 shows the dialog; 11 against 11 shows nothing.
            if (newVersion > oldVersion) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("发现新版本:" + versionInfoBean.getVersionName());
                builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the server-supplied path to ApkUpdateUtils.download, then
                        // dismisses the dialog.
                        ApkUpdateUtils.download(MainActivity.this, versionInfoBean.getPath(), "美赐");
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A failed version check is only logged; the user sees no message here.
        KJLoger.debug("失败==" + error);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same "MainActivity"
        // name.
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }
}
