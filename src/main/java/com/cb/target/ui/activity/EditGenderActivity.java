/*
 * Lets the user pick a gender from two tappable rows and returns the choice with result code 104.
 * Each choice has a pair of layouts, one unselected and one selected. Tapping an unselected row
 * swaps the visibility of both pairs and records the value in gender. The finish view sends
 * whatever gender holds at that moment and closes the screen.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class EditGenderActivity extends CbBaseActivity {

    @BindView(id = R.id.tv_gender_finish, click = true)
    TextView tv_gender_finish;
    /**
     * Only the unselected rows take clicks, so tapping a row that already shows as selected does
     * nothing.
     */
    @BindView(id = R.id.rl_boy_unselect, click = true)
    RelativeLayout rl_boy_unselect;
    @BindView(id = R.id.rl_boy_select)
    RelativeLayout rl_boy_select;
    @BindView(id = R.id.rl_girl_unselect, click = true)
    RelativeLayout rl_girl_unselect;
    @BindView(id = R.id.rl_girl_select)
    RelativeLayout rl_girl_select;

    /**
     * -1 means no choice has been made; boySelect sets 1 and girlSelect sets 0. Finishing before
     * any tap returns -1.
     */
    int gender = -1;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_gender);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_gender_finish:
                editGender();
                break;
            case R.id.rl_boy_unselect:
                boySelect();
                break;
            case R.id.rl_girl_unselect:
                girlSelect();
                break;
        }
    }

    private void editGender() {
        Intent intent = new Intent();
        intent.putExtra("gender", gender);
        setResult(104, intent);
        finish();
    }

    //点击 男
    private void boySelect() {
        // Hides the boy row's unselected state and resets the girl row to unselected, so only one
        // row shows as selected at a time.
        rl_boy_unselect.setVisibility(View.GONE);
        rl_boy_select.setVisibility(View.VISIBLE);
        rl_girl_unselect.setVisibility(View.VISIBLE);
        rl_girl_select.setVisibility(View.GONE);
        gender = 1;
    }

    //点击 女
    private void girlSelect() {
        // Mirror of boySelect: the girl row becomes selected and the boy row is reset to
        // unselected.
        rl_girl_unselect.setVisibility(View.GONE);
        rl_girl_select.setVisibility(View.VISIBLE);
        rl_boy_unselect.setVisibility(View.VISIBLE);
        rl_boy_select.setVisibility(View.GONE);
        gender = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditGenderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditGenderActivity");
        MobclickAgent.onPause(this);
    }

}
