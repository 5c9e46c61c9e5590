/*
 * Shows the static VIP layout and reports page start, resume, end and pause to Umeng analytics
 * under the name "VIPActivity"; setupComponent is empty, so no Dagger component is built and
 * nothing is injected.
 */
package com.cb.target.ui.activity;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

public class VIPActivity extends CbBaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VIPActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VIPActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

}
