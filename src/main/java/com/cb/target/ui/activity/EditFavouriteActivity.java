/*
 * Edits a short favourite text handed in under the "favorite" extra and returns it under "favor"
 * with result code 108. initData first installs a TextWatcher that keeps a remaining-characters
 * label in step with the EditText. It then fills the field from the intent, sets the label once
 * directly and moves the cursor to the end. Tapping the finish view calls editFavor, which sets
 * the result and closes the screen, while onResume and onPause report page start and end to Umeng.
 */
package com.cb.target.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

public class EditFavouriteActivity extends CbBaseActivity {

    @BindView(id = R.id.tv_favor_finish, click = true)
    TextView tv_favor_finish;
    @BindView(id = R.id.et_favor_edit)
    EditText et_favor_edit;
    @BindView(id = R.id.tv_favor_length)
    TextView tv_favor_length;

   private String favourite;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_favourite);
    }

    @Override
    public void initData() {
        super.initData();
        // The watcher is attached before setText below, so filling the field from the intent also
        // runs onTextChanged.
        et_favor_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 8 minus the current length, so 3 characters give 5. The
                // value is not clamped, so text longer than 8 characters shows a negative number.
                int length=8-s.length();
                tv_favor_length.setText("还可以输入"+length+"个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            favourite = bundle.getString("favorite");
            et_favor_edit.setText(favourite);
            // Sets the label directly as well, using the same formula as the watcher.
            int length=8-et_favor_edit.length();
            tv_favor_length.setText("还可以输入"+length+"个字");
            Editable etext = et_favor_edit.getText();
            Selection.setSelection(etext, etext.length());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_favor_finish:
                editFavor();
                break;
        }
    }

    private void editFavor(){
        String favor=et_favor_edit.getText().toString();
        Intent intent=new Intent();
        // The result uses the key "favor", which differs from the "favorite" key read on entry.
        intent.putExtra("favor",favor);
        setResult(108,intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditFavouriteActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditFavouriteActivity");
        MobclickAgent.onPause(this);
    }

}
