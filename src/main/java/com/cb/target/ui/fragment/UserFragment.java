/*
 * Shows the profile header and a menu of rows, each row opening one activity. onStart draws the
 * header from cached preferences or asks the presenter for the profile, and it always asks for the
 * unread message count. Answers come back through setDatas, which caches and draws the profile, or
 * sets the badge that initData anchored to the messages row. setDatas depends on initData having
 * created badge, and onStart depends on setupComponent having set presenter.
 */
package com.cb.target.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.MessageBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.ShowvitaBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.activity.AboutActivity;
import com.cb.target.ui.activity.CacheActivity;
import com.cb.target.ui.activity.EditActivity;
import com.cb.target.ui.activity.FavorActivity;
import com.cb.target.ui.activity.InviteActivity;
import com.cb.target.ui.activity.MessageActivity;
import com.cb.target.ui.activity.OptionsActivity;
import com.cb.target.ui.activity.SettingActivity;
import com.cb.target.ui.activity.VIPActivity;
import com.cb.target.ui.activity.VitaActivaty;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.ui.widget.BadgeView;
import com.cb.target.ui.widget.CircleImageView;
import com.cb.target.utils.KJLoger;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import retrofit.RetrofitError;

/**
 * 描述：user page
 * The member's head image and name, and one row for each screen of the user part. The name and
 * head image are kept in the preferences name/headportrait; VitaActivaty and login clear them, and
 * only then is the profile asked for again (apiId 16). The messages row carries the unread count
 * (apiId 9).
 */
public class UserFragment extends CbBaseFragment {
    /**
     * Rows marked click = true are the ones widgetClick switches on; the avatar and name only
     * display data.
     */
    @BindView(id = R.id.civ_user_avata)
    CircleImageView civ_user_avata;
    @BindView(id = R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(id = R.id.tv_user_vita, click = true)
    TextView tv_user_vita;
    @BindView(id = R.id.tv_user_favor, click = true)
    TextView tv_user_favor;
    @BindView(id = R.id.tv_user_edit, click = true)
    TextView tv_user_edit;
    @BindView(id = R.id.tv_user_message, click = true)
    TextView tv_user_message;
    @BindView(id = R.id.tv_user_invite, click = true)
    TextView tv_user_invite;
    @BindView(id = R.id.tv_user_cache, click = true)
    TextView tv_user_cache;
    @BindView(id = R.id.tv_user_options, click = true)
    TextView tv_user_options;
    @BindView(id = R.id.tv_user_vip, click = true)
    TextView tv_user_vip;
    @BindView(id = R.id.tv_user_about, click = true)
    TextView tv_user_about;
    @BindView(id = R.id.tv_user_setting, click = true)
    TextView tv_user_setting;

    /**
     * Set by setupComponent; onStart and the requests it sends need it to be present.
     */
    @Inject
    CommonPresenter presenter;

    /**
     * Created in initData and attached to the messages row; setDatas shows or hides it for every
     * message answer.
     */
    BadgeView badge;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds a CommonComponent over the app component, with a CommonModule that gets this
        // fragment, and injects presenter.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    protected void initData() {
        super.initData();
        //消息数量角标
        badge = new BadgeView(outsideAty, tv_user_message);
        // A text size of 10 keeps the count small inside the row's top right corner.
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        // 16dp from the top and the right edge of the 48dp row puts the count at its right end.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        badge.setBadgeMargin(margin, margin);
    }

    /**
     * Runs again whenever the user comes back from one of the screens, so an edited profile and
     * read messages show at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A null name means no profile is cached, so the server is asked for it. A non-null name
        // is drawn without any request.
        String name = PreferenceHelper.readString(outsideAty, "system_setting_key", "name");
        if (name == null) {
            presenter.showVita(new OptionsBean());
        } else {
            showHead(name, PreferenceHelper.readString(outsideAty, "system_setting_key", "headportrait"));
        }
        // The unread count is never cached, so it is asked for on every start.
        presenter.message(new OptionsBean());
    }

    /**
     * A null image address shows the bundled default avatar. Otherwise Glide loads the address
     * under the application context, so the load is not tied to this fragment's lifecycle, and
     * DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
     */
    private void showHead(String name, String headportrait) {
        tv_user_name.setText(name);
        if (headportrait == null) {
            civ_user_avata.setImageResource(R.drawable.icon_avata_default);
        } else {
            Glide.with(outsideAty.getApplicationContext()).load(headportrait).diskCacheStrategy(DiskCacheStrategy.ALL).into(civ_user_avata);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each row opens exactly one activity. Ids not listed here do nothing beyond the base
        // class handling.
        switch (v.getId()) {
            case R.id.tv_user_vita:
                outsideAty.showActivity(outsideAty, VitaActivaty.class);
                break;
            case R.id.tv_user_favor:
                outsideAty.showActivity(outsideAty, FavorActivity.class);
                break;
            case R.id.tv_user_edit:
                outsideAty.showActivity(outsideAty, EditActivity.class);
                break;
            case R.id.tv_user_message:
                outsideAty.showActivity(outsideAty, MessageActivity.class);
                break;
            case R.id.tv_user_invite:
                outsideAty.showActivity(outsideAty, InviteActivity.class);
                break;
            case R.id.tv_user_cache:
                outsideAty.showActivity(outsideAty, CacheActivity.class);
                break;
            case R.id.tv_user_options:
                outsideAty.showActivity(outsideAty, OptionsActivity.class);
                break;
            case R.id.tv_user_vip:
                outsideAty.showActivity(outsideAty, VIPActivity.class);
                break;
            case R.id.tv_user_about:
                outsideAty.showActivity(outsideAty, AboutActivity.class);
                break;
            case R.id.tv_user_setting:
                outsideAty.showActivity(outsideAty, SettingActivity.class);
                break;
        }
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // An answer that is not a success only logs getMsg; the header and the badge keep what
        // they show.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            if (baseModelItem.getApiId() == AppConfig.ShowVita) {
                // The cast assumes that a ShowVita answer always carries a ShowvitaBean.
                ShowvitaBean showvitaBean = (ShowvitaBean) baseModelItem.getData();
                // Both values are written before drawing, so the next onStart finds a name and
                // skips the request.
                PreferenceHelper.write(outsideAty, "system_setting_key", "name", showvitaBean.getName());
                PreferenceHelper.write(outsideAty, "system_setting_key", "headportrait", showvitaBean.getHeadportrait());
                showHead(showvitaBean.getName(), showvitaBean.getHeadportrait());
            } else if (baseModelItem.getApiId() == AppConfig.Message) {
                MessageBean messageBean = (MessageBean) baseModelItem.getData();
                // num is integer text, as MessageActivity reads it; more than 99 shows "99".
                int count = Integer.parseInt(messageBean.getNum());
                // Zero or a negative count hides the badge. For example, 5 shows "5", 99 shows
                // "99" and 250 is capped to "99". parseInt throws on text that is not an integer.
                if (count > 0) {
                    badge.setText(count < 100 ? count + "" : "99");
                    badge.show();
                } else {
                    badge.hide();
                }
            }
        } else {
            KJLoger.debug("错误" + baseModelItem.getMsg());
        }
    }

    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // A network failure is only logged; whatever header and badge are on screen stay as they
        // are.
        KJLoger.debug("获取个人信息失败==" + error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same name, so Umeng can time
        // each visit.
        MobclickAgent.onPageStart("UserFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }
}
