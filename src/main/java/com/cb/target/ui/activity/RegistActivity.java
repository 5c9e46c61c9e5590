/*
 * Registration screen: the user enters a phone number, asks for an SMS code, then submits the
 * code, a password and an invite code. Getting a code takes two round trips: getCoding first asks
 * presenter.isRegist, and only when setDatas sees 0 for that check does it request the code and
 * start the 60-second countdown. setDatas handles responses by api id: SMSCODE, then REGIST, and
 * any other id is read as the registration check. After a successful registration the member id
 * and token go into the "system_setting_key" preferences, MainActivity opens and this screen
 * finishes.
 */
package com.cb.target.ui.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.LoginBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.cb.target.utils.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * 注册页面Activity
 */
public class RegistActivity extends CbBaseActivity {

    @Inject
    CommonPresenter presenter;

    @BindView(id = R.id.et_phone)
    private EditText et_phone;

    @BindView(id = R.id.et_coding)
    private EditText et_coding;

    @BindView(id = R.id.et_pwd)
    private EditText et_pwd;


    @BindView(id = R.id.btn_getCoding, click = true)
    private TextView btn_getCoding;
    @BindView(id = R.id.btn_regist, click = true)
    private Button btn_regist;

    @BindView(id = R.id.tv_codingTime)
    private TextView tv_codingTime;

    @BindView(id = R.id.et_invite)
    EditText et_invite;

    /**
     * Countdown started by timeLoading; onDestroy cancels it.
     */
    CountDownTimer cdt;
    ProgressDialog dialog;

    /**
     * Last phone read from the field; setDatas reuses it for the code request that follows a
     * passed registration check.
     */
    String phone;
    String coding;
    String pwd;
    String invite;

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
        setContentView(R.layout.activity_regist);
    }

    @Override
    public void initData() {
        super.initData();

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegistActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RegistActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_getCoding://获取验证码
                getCoding();
                break;
            case R.id.btn_regist:
                regist();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCoding() {
        phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError("电话号码不能为空");
        } else {
            // Only the length is checked, e.g. a 10-digit entry gets the error and no request is
            // made.
            if (phone.length() != 11) {
                et_phone.setError("请输入正确的电话号码");
            } else {
                RegistBean bean = new RegistBean();
                bean.setPhone(phone);
                // No code is sent yet; the answer to this check arrives in setDatas, which decides
                // whether to send one.
                presenter.isRegist(bean);
            }
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.SMSCODE) {
                // A data value of 1 means the SMS was sent; any other value shows the failure
                // toast.
                int data = StringUtils.toInt(baseModelItem.getData());
                if (data == 1) {
                    MyToast.show(this, "发送成功");
                } else {
                    MyToast.show(this, "发送失败");
                }
            } else if (baseModelItem.getApiId() == AppConfig.REGIST) {
                LoginBean bean = (LoginBean) baseModelItem.getData();
                // isOk 1 means registered, 2 means a wrong invite code, and anything else is a
                // general failure.
                int data = bean.getIsOk();
                String memberId = bean.getMemberId();
                String token= bean.getToken();
                if (data == 1) {
                    MyToast.show(this, "注册成功");
                    PreferenceHelper.write(RegistActivity.this, "system_setting_key", "memberId", memberId);
                    // null is written for "name" alongside the new member id and token.
                    PreferenceHelper.write(RegistActivity.this, "system_setting_key", "name", null);
                    PreferenceHelper.write(RegistActivity.this,"system_setting_key","token",token);
                    // The app goes on to MainActivity and this screen finishes, so Back does not
                    // return to the form.
                    showActivity(RegistActivity.this, MainActivity.class);

                    finish();
                } else if (data == 2) {
                    MyToast.show(this, "邀请码错误");
                } else {
                    MyToast.show(this, "注册失败");
                }
            } else {
                // The registration check: 0 means the number is free, so the code is requested and
                // the timer starts; any other value reports the number as already registered.
                int data = StringUtils.toInt(baseModelItem.getData().toString());
                if (data == 0) {
                    RegistBean bean = new RegistBean();
                    bean.setPhone(phone);
                    presenter.getCoding(bean);
                    timeLoading();
                } else {
                    MyToast.show(this, "该手机号码已注册");
                }
            }
        } else {
            // Any status other than API_RESULT_TRUE shows the server's message whatever the api
            // id.
            MyToast.show(this, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A network failure toasts after the base class has handled the error.
        MyToast.show(this, "访问失败");
    }

    /**
     * 注册
     */
    private void regist() {
        phone = et_phone.getText().toString();
        coding = et_coding.getText().toString();
        pwd = et_pwd.getText().toString();
        invite = et_invite.getText().toString();
        // The bean is filled before validation but only sent when every check passes.
        RegistBean bean = new RegistBean();
        bean.setPhone(phone);
        bean.setPasswd(pwd);
        bean.setPhonecode(coding);
        bean.setInviteCode(invite);


        // Checks run in order (code, password, invite, password length) and only the first failing
        // field gets an error, e.g. a 5-character password with everything else filled fails the
        // length check.
        if (TextUtils.isEmpty(coding)) {
            et_coding.setError("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            et_pwd.setError("密码不能为空");
        } else if (TextUtils.isEmpty(invite)) {
            et_invite.setError("邀请码不能为空");
        } else if (pwd.length() < 6) {
            et_pwd.setError("密码少于六位数");
        } else {
            presenter.regist(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after the activity is gone.
        if (cdt != null) cdt.cancel();
    }

    public void timeLoading() {
        // The get-code button stays hidden for the countdown, so no second request can start until
        // onFinish restores it.
        btn_getCoding.setVisibility(View.GONE);
        tv_codingTime.setVisibility(View.VISIBLE);
        // Runs 60 s with 1 s ticks; integer division drops the fraction, so 45300 ms left shows
        // "45s".
        cdt = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_codingTime.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_codingTime.setVisibility(View.GONE);
                btn_getCoding.setVisibility(View.VISIBLE);
            }
        }.start();
    }

}
