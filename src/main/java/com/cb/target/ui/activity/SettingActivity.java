/*
 * Settings screen with three clickable entries: opening ResetpwdActivity, clearing caches and
 * signing out. Sign-out posts a pause event on EventBus, sends a logout request through the
 * injected presenter, turns off auto_login and removes the stored token, then opens LoginActivity
 * and finishes both this screen and MainActivity. setDatas only logs whether logout succeeded or
 * shows the server message, and netError shows a failure toast.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageEvent;
import com.cb.target.entity.OptionsBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.KJLoger;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

public class SettingActivity extends CbBaseActivity {
    /**
     * Folder name under the app's cache directory whose entries clearCache deletes.
     */
    private static final String PICASSO_CACHE = "picasso-cache";
    @BindView(click = true, id = R.id.ll_setting_resetpwd)
    LinearLayout ll_setting_resetpwd;
    @BindView(click = true, id = R.id.ll_setting_clearcache)
    LinearLayout ll_setting_clearcache;
    @BindView(click = true, id = R.id.btn_setting_exit)
    Button btn_setting_exit;
    @Inject
    CommonPresenter presenter;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects presenter, which exit uses for the logout request.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        super.initData();
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_setting_clearcache:
                clearCache();
                break;
            case R.id.ll_setting_resetpwd:
                startActivity(new Intent(this, ResetpwdActivity.class));
                break;
            case R.id.btn_setting_exit:
                exit();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the files of the image cache folder, clears Glide's memory cache and passes the
     * saved memberId to PreferenceHelper.clean, then reports success unconditionally.
     */
    private void clearCache() {
        File cacheDir = new File(getApplicationContext()
                .getCacheDir(), PICASSO_CACHE);
        // listFiles returns null when the folder does not exist or cannot be read, so the null
        // check then skips deletion; only entries directly inside the folder are deleted.
        File[] cached = cacheDir.listFiles();
        if (cached != null) for (File f : cached) f.delete();
        Glide.get(this).clearMemory();
        PreferenceHelper.clean(this, PreferenceHelper.readString(
                this, "system_setting_key",
                "memberId"));
        MyToast.show(this,"缓存清除成功");
    }

    private void exit() {
        // Broadcasts a pause (暂停) event on the default EventBus ahead of the other sign-out steps.
        EventBus.getDefault().post(new MessageEvent(AppConfig.PAUSE, "暂停"));
        OptionsBean bean = new OptionsBean();
        // The logout request carries an OptionsBean with no fields set.
        presenter.loginOut(bean);
        // With auto_login false and the token removed, the stored preferences no longer hold this
        // session's login.
        PreferenceHelper.write(this, "system_setting_key", "auto_login", false);
        PreferenceHelper.remove(this, "system_setting_key", "token");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        MobclickAgent.onProfileSignOff();
        // MainActivity is reached through its static instance field so it closes too and sign-out
        // does not return to it.
        MainActivity.instance.finish();

    }
    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            // The data is cast to int, so it must be an Integer; 1 logs success (退出登录成功) and any
            // other value logs failure.
            if ((int) baseModelItem.getData() == 1) {
                KJLoger.debug("退出登录成功");
            } else {
                KJLoger.debug("退出登录失败");
            }
        } else {
            MyToast.show(this, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError retrofitError) {
        super.netError(retrofitError);
        // Shows an access-failed (访问失败) toast after the base handling.
        MyToast.show(this,"访问失败");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }
}
