/*
 * Lists the people the user has invited. Each time the screen starts, onStart underlines three
 * labels and asks the injected presenter for invite data with a newly built InviteBean. setDatas
 * takes the response model and either fills the ListView through an InviteAdapter or, when the
 * list is null or empty, hides the list and shows tv_invite instead. A non-success status shows
 * the server message as a toast, and netError shows a fixed failure toast.
 */
package com.cb.target.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.InviteAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.InviteBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

public class InviteActivity extends CbBaseActivity {

    @Inject
    CommonPresenter presenter;

    @BindView(id = R.id.lv_invite)
    ListView lv_invite;
    @BindView(id = R.id.tv_invite_coding)
    TextView tv_invite_coding;
    @BindView(id = R.id.tv_invite_status)
    TextView tv_invite_status;
    @BindView(id = R.id.tv_invite_user)
    TextView tv_invite_user;
    @BindView(id = R.id.tv_invite)
    TextView tv_invite;

    InviteAdapter adapter;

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
        setContentView(R.layout.activity_invite);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        // Only a success status reaches the cast below, and the data must be a BaseListModel there
        // or the cast throws ClassCastException.
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            BaseListModel baseListModel = (BaseListModel) baseModelItem.getData();
            List<HashMap> list = baseListModel.getItems();
            if (list != null && list.size() > 0) {
                lv_invite.setVisibility(View.VISIBLE);
                tv_invite.setVisibility(View.GONE);
                // A new adapter is built for each response, so every refresh triggered by onStart
                // replaces the list contents.
                adapter = new InviteAdapter(this, list);
                lv_invite.setAdapter(adapter);
            }else {
                lv_invite.setVisibility(View.GONE);
                tv_invite.setVisibility(View.VISIBLE);
            }
        } else {
            MyToast.show(this, baseModelItem.getMsg());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //--下划线
        tv_invite_coding.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set with only the underline flag, so any other
        // flags these three paints had are dropped.
        tv_invite_status.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_invite_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // This runs in onStart, so coming back to this screen from another activity requests the
        // list again.
        InviteBean bean=new InviteBean();
        presenter.getInvite(bean);
    }

    /**
     * 网络失败
     */
    @Override
    public void netError(RetrofitError error) {
        super.netError(error);
        // The toast is shown after the base handler has run.
        MyToast.show(this, "访问失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InviteActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteActivity");
        MobclickAgent.onPause(this);
    }
}
