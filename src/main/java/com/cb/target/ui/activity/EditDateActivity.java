/*
 * Lets the user pick a birth date on a DatePicker that opens at the incoming age's year with
 * today's month and day. Pressing the finish view turns the picked date into whole years of age,
 * returns it to the caller and closes the screen.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

/**
 * Screen for choosing the birth date. The age that date gives today is returned under the int
 * extra "age" with result code 105.
 */
public class EditDateActivity extends CbBaseActivity {

    /**
     * click = true is what makes taps on it reach widgetClick below.
     */
    @BindView(id = R.id.tv_date_finish, click = true)
    TextView tv_date_finish;
    @BindView(id = R.id.dp_date_edit)
    DatePicker dp_date_edit;

    /**
     * Nothing is set up from the AppComponent here.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_date);
    }

    @Override
    public void initData() {
        super.initData();
        // The picker starts the passed age before today, so finishing untouched returns the same
        // age. An age of 0 (never set) starts at today.
        int age = getIntent().getIntExtra("age", 0);
        Calendar today = Calendar.getInstance();
        dp_date_edit.updateDate(today.get(Calendar.YEAR) - age, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_date_finish:
                editDate();
                break;
        }
    }

    private void editDate() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH and DatePicker.getMonth() are both zero-based, so the comparisons below
        // line up. Example: a picked year 30 before this one with a later month gives 30, then 29;
        // the same month and day as today keeps 30.
        int age = today.get(Calendar.YEAR) - dp_date_edit.getYear();
        // One year less while this year's birthday is still to come.
        if (today.get(Calendar.MONTH) < dp_date_edit.getMonth()
                || (today.get(Calendar.MONTH) == dp_date_edit.getMonth() && today.get(Calendar.DAY_OF_MONTH) < dp_date_edit.getDayOfMonth())) {
            age--;
        }
        Intent intent = new Intent();
        intent.putExtra("age", age);
        // The caller receives 105 as resultCode and reads the int extra "age".
        setResult(105, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics page time
        // covers only the visible period.
        MobclickAgent.onPageStart("EditDateActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditDateActivity");
        MobclickAgent.onPause(this);
    }

}
