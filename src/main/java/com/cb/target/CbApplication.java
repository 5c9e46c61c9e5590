/*
 * Sets up process-wide services when the app process starts: Umeng analytics and push, a custom
 * push message handler, the Dagger component, the crash handler and framework debug logging.
 * onCreate stores the instance in a static field as its last step. getInstance returns that field
 * to code with no Context at hand, such as the request interceptor in RestApiAdapter. component()
 * exposes the graph built in setupGraph for later injection.
 */
package com.cb.target;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerAppComponent;
import com.cb.target.modules.AppModule;
import com.cb.target.utils.utils.Global;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 应用程序类
 */
public class CbApplication extends Application {

    private static CbApplication instance;
    private AppComponent component;
    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();

        //友盟统计
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        Global.init(this);
        //推送统计
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        // Posting to the main looper runs the click tracking and the Toast on the UI thread,
        // whatever thread delivered the custom message.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                /**
                 * 自定义消息的点击统计
                 */
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // Shows the message's custom payload text as it arrived.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        //使用完全自定义处理
        mPushAgent.setMessageHandler(messageHandler);

        // Runs before instance is assigned, so any code that calls getInstance during graph setup
        // sees null.
        setupGraph();
        CrashHandler.create(this);
        KJLoger.openDebutLog(true);
        // Assigned last, so getInstance and RestApiAdapter's interceptor depend on onCreate having
        // finished. Android completes Application.onCreate before any activity or service starts.
        instance = this;
    }

    public static CbApplication getInstance() {
        return instance;
    }

    // 屏幕宽度 px为单位
    public static int screenW = 0;

    // 屏幕高度 px为单位
    public static int screenH = 0;

    /**
     * Builds the Dagger graph with an AppModule bound to this application, then injects this
     * object's own members.
     */
    private void setupGraph() {
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        component.inject(this);
    }

    public AppComponent component() {
        return component;
    }
}
