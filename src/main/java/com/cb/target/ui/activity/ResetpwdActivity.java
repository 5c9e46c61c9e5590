/*
 * Password reset screen: the user enters a phone number, asks for an SMS code, then submits the
 * code and a new password. Unlike registration, getCoding requests the code directly without a
 * registration check and starts the 60-second countdown at once. resetPwd validates the fields and
 * calls presenter.resetPwd. setDatas handles the SMSCODE and RESETPWD results by their numeric
 * data and closes the screen when the reset succeeds.
 */
package com.cb.target.ui.activity;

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
import com.cb.target.entity.RegistBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RetrofitError;

/**
 * 重置密码
 */
public class ResetpwdActivity extends CbBaseActivity {

    @Inject
    CommonPresenter presenter;

    /**
     * A TextView used as the get-code button; timeLoading hides it during the countdown.
     */
    @BindView(id = R.id.tv_resetpwd_get, click = true)
    private TextView btn_getCoding;

    @BindView(id = R.id.et_resetpwd_phone)
    private EditText et_phone;

    @BindView(id = R.id.et_resetpwd_coding)
    private EditText et_coding;

    @BindView(id = R.id.et_resetpwd_newpwd)
    private EditText et_pwd;

    @BindView(id = R.id.btn_resetpwd_reset, click = true)
    private Button btn_reset;

    /**
     * Shows the remaining seconds while the get-code button is hidden.
     */
    @BindView(id = R.id.tv_resetpwd_reget)
    private TextView tv_codingTime;


    /**
     * Countdown started by timeLoading; onDestroy cancels it.
     */
    CountDownTimer cdt;

    String phone;
    String coding;
    String pwd;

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
        setContentView(R.layout.activity_resetpwd);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_resetpwd_get://获取验证码
                getCoding();
                break;
            case R.id.btn_resetpwd_reset:
                resetPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetpwdActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetpwdActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取验证码
     */
    private void getCoding() {
        phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError("电话号码不能为空");
        } else {
            // Only an 11-character entry passes, e.g. 12 digits gets the error.
            if (phone.length() != 11) {
                et_phone.setError("请输入正确的电话号码");
            } else {
                RegistBean bean = new RegistBean();
                bean.setPhone(phone);
                // The timer starts without waiting for the server reply; setDatas later reports
                // whether the SMS was sent.
                presenter.getCoding(bean);
                timeLoading();
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        phone = et_phone.getText().toString();
        coding = et_coding.getText().toString();
        pwd = et_pwd.getText().toString();
        RegistBean bean = new RegistBean();
        bean.setPhone(phone);
        bean.setPhonecode(coding);
        bean.setPasswd(pwd);

        // Checks run in order (code, password, length) and the phone is not validated again here,
        // e.g. "12345" as a password fails the length check.
        if (TextUtils.isEmpty(coding)) {
            et_coding.setError("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            et_pwd.setError("密码不能为空");
        } else if (pwd.length() < 6) {
            et_pwd.setError("密码少于六位数");
        } else {
            presenter.resetPwd(bean);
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
            } else if (baseModelItem.getApiId() == AppConfig.RESETPWD) {
                int data = StringUtils.toInt(baseModelItem.getData());
                // Success closes this screen, while any other value keeps the form open for
                // another try.
                if (data == 1) {
                    MyToast.show(this, "密码重置成功");
                    finish();
                } else {
                    MyToast.show(this, "密码重置失败");
                }
            }
        } else {
            // Any status other than API_RESULT_TRUE shows the server's message.
            MyToast.show(this, baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A network failure toasts after the base class has handled the error.
        MyToast.show(this, "访问失败");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after the activity is gone.
        if (cdt != null) cdt.cancel();
    }

    public void timeLoading() {
        btn_getCoding.setVisibility(View.GONE);
        tv_codingTime.setVisibility(View.VISIBLE);
        // Runs 60 s with 1 s ticks, showing whole seconds left, e.g. 30900 ms shows "30s";
        // onFinish swaps the get-code button back in.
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
