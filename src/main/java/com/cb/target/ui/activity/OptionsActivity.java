/*
 * Feedback form. Tapping the commit button sends the typed text and the stored memberId through
 * CommonPresenter.options. An empty field is rejected locally with a prompt. The reply arrives in
 * setDatas, which clears the field on success.
 */
package com.cb.target.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.OptionsBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RetrofitError;

/**
 * 吐个槽
 */
public class OptionsActivity extends CbBaseActivity {
    @Inject
    CommonPresenter presenter;
    @BindView(click = true, id = R.id.btn_options_commit)
    Button btn_options_commit;
    @BindView(id = R.id.et_options_edit)
    EditText et_options_edit;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects CommonPresenter through a CommonModule built with this activity.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_options);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.btn_options_commit:
                String content = et_options_edit.getText().toString();
                // Only non-empty content is sent; an empty field just shows the prompt toast and
                // makes no request.
                if(!StringUtils.isEmpty(content)){
                    // memberId is read from the "system_setting_key" preferences at click time, so
                    // it reflects whatever was last saved there.
                    String memberId = PreferenceHelper.readString(OptionsActivity.this, "system_setting_key", "memberId");
                    OptionsBean optionsBean = new OptionsBean();
                    optionsBean.setMemberId(memberId);
                    optionsBean.setContent(content);
                    presenter.options(optionsBean);
                }else{
                    MyToast.show(this, "请输入您的吐槽内容");
                }
                break;
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            // The data is expected to be an Integer. A value of 1 counts as success; any other
            // value, such as 0, shows the failure toast.
            int result = (Integer) baseModelItem.getData();
            if(result == 1){
                MyToast.show(this, "吐槽成功");
                // The field is cleared only on success, so after a failure the text stays for
                // another attempt.
                et_options_edit.setText("");
            }else{
                MyToast.show( this, "吐槽失败");
            }
        } else {
            // A non-success status shows the server's message instead of the fixed texts.
            MyToast.show(this, baseModelItem.getMsg());
        }
    }
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        MyToast.show(this, "访问失败");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OptionsActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OptionsActivity");
        MobclickAgent.onPause(this);
    }
}
