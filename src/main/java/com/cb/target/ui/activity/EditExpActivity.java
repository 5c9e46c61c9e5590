/*
 * Lets the user edit a single text value passed in under the "exp" extra, then returns the edited
 * text to the caller. initData fills the EditText from the launching intent and puts the cursor at
 * the end. Tapping the finish view packs the current text into a result intent with result code
 * 107 and closes the screen. onResume and onPause report page start and end to Umeng analytics
 * under this screen's name.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class EditExpActivity extends CbBaseActivity {

    @BindView(id = R.id.tv_exp_finish, click = true)
    TextView tv_exp_finish;
    @BindView(id = R.id.et_exp_edit)
    EditText et_exp_edit;

    private String exp;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_exp);
    }

    @Override
    public void initData() {
        super.initData();
        // Extras are absent when the caller passes none; the field then starts empty and exp stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            exp = bundle.getString("exp");
            et_exp_edit.setText(exp);
            Editable etext = et_exp_edit.getText();
            // Places the cursor after the last character, so typing continues at the end; for
            // "abc" the selection index is 3.
            Selection.setSelection(etext, etext.length());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_exp_finish:
                editExp();
                finish();
                break;
        }
    }

    private void editExp(){
        String exp=et_exp_edit.getText().toString();
        Intent intent=new Intent();
        intent.putExtra("exp",exp);
        // The caller tells this result apart by code 107 and reads the text from the "exp" extra.
        setResult(107,intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditExpActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditExpActivity");
        MobclickAgent.onPause(this);
    }
}
