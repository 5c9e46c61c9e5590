/*
 * Shows the app's version name on the About screen. Each time the activity becomes visible,
 * onStart asks the injected presenter for version info. The reply arrives in setDatas, which shows
 * "版本：" plus the name, or hides the label when the name is empty. setupComponent must inject the
 * presenter before onStart uses it, and onResume and onPause record the page for analytics.
 */
package com.cb.target.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.KJLoger;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

import retrofit.RetrofitError;

public class AboutActivity extends CbBaseActivity {
	@BindView(id = R.id.tv_about_vol)
	TextView tv_about_vol;
	@Inject
	CommonPresenter presenter;

	@Override
	protected void setupComponent(AppComponent appComponent) {
		DaggerCommonComponent.builder().appComponent(appComponent)
				.commonModule(new CommonModule(this)).build().inject(this);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void setDatas(BaseModel baseModelItem) {
		super.setDatas(baseModelItem);
		// Only a successful status touches the label; otherwise the label keeps whatever state it
		// already had.
		if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
			VersionInfoBean versionInfoBean = (VersionInfoBean) baseModelItem
					.getData();
			String vol = versionInfoBean.getVersionName();
			if (!StringUtils.isEmpty(vol)) {
				tv_about_vol.setVisibility(View.VISIBLE);
				tv_about_vol.setText("版本："+vol);
			}else {
				tv_about_vol.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new request is sent on every start, so returning to the screen refreshes the version.
		presenter.getVersionInfo(new VersionInfoBean());
	}

	@Override
	public void netError(RetrofitError error) {
		super.netError(error);
		KJLoger.debug("失败=="+error);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}
}
