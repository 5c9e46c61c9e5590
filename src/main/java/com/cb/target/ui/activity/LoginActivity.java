/*
 * Handles sign-in by phone and password, plus a WeChat authorisation path through the Umeng share
 * SDK. initData fills the phone field from preferences. login checks both fields, sends a
 * MemberBean through the injected presenter and shows a cancelable wait dialog. setDatas receives
 * the response, closes the dialog and, on success, stores the session in preferences before moving
 * to MainActivity. The WeChat path creates mShareAPI in loginWX, and onActivityResult then
 * forwards results to it. The back key exits the whole app instead of leaving only this screen.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.UserBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * 登录页
 *
 */
public class LoginActivity extends CbBaseActivity {

    @BindView(id = R.id.et_phone)
    private EditText et_phone;
    @BindView(id = R.id.et_password)
    private EditText et_password;
    @BindView(id = R.id.btn_login, click = true)
    private Button btn_login;
    @BindView(id = R.id.tv_regist, click = true)
    private TextView tv_regist;
    @BindView(id = R.id.tv_forget_password, click = true)
    private TextView tv_forget_password;
    @BindView(id = R.id.iv_login_wx,click = true)
    private ImageView iv_login_wx;
    @Inject
    CommonPresenter presenter;

    /**
     * Saved in login() so setDatas can store the number that was actually sent.
     */
    private String phone;
    /**
     * Assigned only in loginWX, and onActivityResult forwards results to it.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerCommonComponent.builder()
                .appComponent(appComponent)
                .commonModule(new CommonModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        super.initData();

        // This is the same preference file and key that setDatas writes after a successful login,
        // so the last number that signed in appears here.
        String savedPhone = PreferenceHelper.readString(this, "system_setting_key", "memberPhone");
        et_phone.setText(savedPhone);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            case R.id.tv_regist://注册
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.tv_forget_password://忘记密码
                startActivity(new Intent(this, ResetpwdActivity.class));
                break;
            case R.id.iv_login_wx://微信登录
                loginWX();
                break;
        }

    }

    /**
     * 微信登录
     */
    public void loginWX() {
        mShareAPI=UMShareAPI.get(this);

        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // The result arrives later in umAuthListener; the SDK relies on the onActivityResult
        // forwarding below to deliver it.
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
        mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);

    }
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            // Requests the user's profile with the same listener, so the profile result is also
            // delivered to this onComplete.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 登录
     */
    private void login() {
        phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        // The empty checks come first; each failure marks the field with an error and returns
        // before any request is sent or dialog shown.
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            et_password.setError("密码不能为空");
            return;
        }
        MemberBean bean=new MemberBean();
        bean.setPhone(phone);
        bean.setPasswd(password);
        presenter.getLogin(bean);
        // The dialog can be cancelled with back; setDatas hides it when the response arrives.
        setWaitDialogBackCancel(true);
        showWaitDialog("正在登录..");
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Hidden first so the dialog closes on both success and failure.
        hideWaitDialog();

        // Any non-success status is shown as a wrong-password toast, whatever the server message
        // says.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            startActivity(new Intent(this, MainActivity.class));

            UserBean bean=(UserBean) baseModelItem.getData();
            String memberId=bean.getMemberId();
            String token=baseModelItem.getToken();
            Map<String,String> map =new HashMap<>();
            MobclickAgent.onProfileSignIn(memberId);
            // Session state goes into the "system_setting_key" preference file: the token, the
            // member id, the phone typed in login, and a null name.
            PreferenceHelper.write(this, "system_setting_key", "token", token);
            PreferenceHelper.write(this, "system_setting_key", "memberId", memberId);
            PreferenceHelper.write(this, "system_setting_key", "memberPhone", phone);
            PreferenceHelper.write(this, "system_setting_key", "name", null);
            // The login screen closes after MainActivity starts, so back from MainActivity does
            // not return here.
            finish();
        } else {
            MyToast.show(this, "密码错误");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so a pending WeChat authorisation can finish in
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits through KJActivityStack instead of returning to an earlier screen;
            // returning true consumes the key event.
            KJActivityStack.create().AppExit(aty);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网络失败
     */
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        MyToast.show(this, "访问失败");
        // A network failure shows two toasts, one after the other.
        MyToast.show(this, "网络连接失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

}
