/*
 * Lists system messages. onStart requests them from CommonPresenter each time the activity becomes
 * visible. setDatas turns the raw HashMap items of the reply into DetailsBean objects, installs a
 * new DetailsAdapter over that list, and opens SystemMessageDetails with the tapped item's url.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.DetailsAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.component.DaggerCommonComponent;
import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.DetailsBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.modules.CommonModule;
import com.cb.target.ui.presenter.CommonPresenter;
import com.cb.target.utils.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.kymjs.kjframe.ui.BindView;

import retrofit.RetrofitError;

public class MessageDetails extends CbBaseActivity {
    @Inject
    CommonPresenter presenter;
    @BindView(id = R.id.lv_details_msg)
    ListView lv_details_msg;
    /**
     * Replaced on each successful reply. The item-click listener reads this field, so positions
     * always refer to the latest list.
     */
    List<DetailsBean> detailsList;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects the shared CommonPresenter with this activity passed into CommonModule.
        DaggerCommonComponent.builder().appComponent(appComponent).commonModule(new CommonModule(this)).build().inject(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message_details);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OptionsBean optionsBean = new OptionsBean();
        // Every onStart sends a new request, and the list is rebuilt from scratch when it answers.
        presenter.details( optionsBean);
    }

    @Override
    public void setDatas(BaseModel baseModelItem) {
        super.setDatas(baseModelItem);
        if (baseModelItem.getStatus() == AppConfig.API_RESULT_TRUE) {
            detailsList= new ArrayList<DetailsBean>();
            // The reply data is expected to be a BaseListModel whose items are raw maps keyed by
            // field name.
            BaseListModel baseListModel = (BaseListModel) baseModelItem.getData();
            List<HashMap> list = baseListModel.getItems();
            for (int i = 0; i< list.size(); i++){
                DetailsBean detailsBean = new DetailsBean();
                // The (String) casts throw ClassCastException if the server sends a non-string
                // value; a missing key gives null.
                detailsBean.setCreateDate((String) list.get(i).get("createDate"));
                detailsBean.setImage((String) list.get(i).get("image"));
                detailsBean.setTitle((String) list.get(i).get("title"));
                detailsBean.setUrl((String) list.get(i).get("url"));
                detailsBean.setSysMsgId((String) list.get(i).get("sysMsgId"));
                // isRead goes through String.valueOf instead of a cast, so a numeric 0 becomes "0"
                // and a missing key becomes "null".
                detailsBean.setIsRead(String.valueOf(list.get(i).get("isRead")));
                detailsList.add(detailsBean);
            }
            // The adapter gets the same list object that the click listener indexes, so adapter
            // positions match detailsList positions.
            DetailsAdapter detailsAdapter = new DetailsAdapter(MessageDetails.this, detailsList);
            lv_details_msg.setAdapter(detailsAdapter);
            lv_details_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MessageDetails.this, SystemMessageDetails.class);
                    // Only the url is passed on; SystemMessageDetails receives it under the extra
                    // key "url".
                    intent.putExtra("url", detailsList.get(position).getUrl());
                    startActivity(intent);
                }
            });
        } else {
            // A non-success status shows the server message and keeps whatever list was shown
            // before.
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
        MobclickAgent.onPageStart("MessageDetailActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailActivity");
        MobclickAgent.onPause(this);
    }
}
