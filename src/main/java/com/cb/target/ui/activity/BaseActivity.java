/*
 * Base for the app's activities: onCreate installs the subclass layout, binds annotated views,
 * configures social login keys and push registration, and sets up the toolbar. It then lets the
 * subclass inject dependencies before its initData, initWidget and registerBroadcast hooks run, in
 * that order. The push registration callback moves onto the main thread through the shared
 * handler. Clicks routed to onClick go to widgetClick, and onDestroy calls unRegisterBroadcast
 * before the framework teardown.
 */
package com.cb.target.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.cb.target.CbApplication;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.PlatformConfig;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.I_BroadcastReg;
import org.kymjs.kjframe.ui.I_KJActivity;
import org.kymjs.kjframe.ui.I_SkipActivity;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, I_BroadcastReg, I_KJActivity,
        I_SkipActivity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on that thread's looper.
     */
    public Handler handler = new Handler();

    private PushAgent mPushAgent;
    /**
     * Push registration may report back off the main thread; posting to handler moves updateStatus
     * onto it.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    updateStatus();
                }
            });

        }
    };
    protected Toolbar toolbar;


    public void initData() {
    }

    public void initWidget() {
    }

    public void initDataFromThread() {
    }

    /**
     * initData runs before initWidget, so widget setup can rely on data prepared first.
     */
    private void initializer() {
        initData();
        initWidget();
    }

    protected abstract void setupComponent(AppComponent appComponent);


    /**
     * 设置监听的组建
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void registerBroadcast() {

    }

    @Override
    public void unRegisterBroadcast() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRootView must come first: the view binding and the toolbar lookup below search the
        // layout it installs.
        setRootView();
        AnnotateUtil.initBindView(this);

        // 本Activity中使用QQ、微信登陆等第三方功能，需要设置此KEY
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");

        mPushAgent = PushAgent.getInstance(this);
        PushAgent.getInstance(this).onAppStart();
        mPushAgent.enable(mRegisterCallback);
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.i("basee", device_token);
        // Every subclass layout must contain R.id.toolbar; otherwise toolbar is null and setTitle
        // throws.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow closes the activity, like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Injection happens before initializer, so fields a subclass injects here are already set
        // when its initData runs.
        setupComponent(CbApplication.getInstance().component());

        initializer();
        registerBroadcast();


    }


    private void updateStatus() {
        String pkgName = getApplicationContext().getPackageName();
        String info = String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
                        + "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.8.1",
                UmengMessageDeviceConfig.getAppVersionCode(this), UmengMessageDeviceConfig.getAppVersionName(this));

        Log.i("basee", "注册推送2");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Portrait orientation is requested again on every start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // Broadcasts are unregistered before super.onDestroy, pairing with registerBroadcast at
        // the end of onCreate.
        unRegisterBroadcast();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
