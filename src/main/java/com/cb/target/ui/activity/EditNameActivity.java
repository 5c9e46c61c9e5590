/*
 * Edits a name in an EditText, prefilled from the incoming "name" extra, with a label counting how
 * many of 8 characters remain. The TextWatcher keeps the label current while typing, and initData
 * also sets it once for the prefill. Pressing the finish view returns the current text to the
 * caller and closes the screen.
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

/**
 * Edits the member's name with an 8-character counter. It returns the text under extra "name"
 * with result code 103.
 */
public class EditNameActivity extends CbBaseActivity {

    @BindView(id = R.id.et_name_edit)
    EditText et_name_edit;
    @BindView(id = R.id.tv_name_finish,click = true)
    TextView tv_name_finish;
    @BindView(id = R.id.tv_name_length)
    TextView tv_name_length;
    /**
     * Holds the prefilled value only; editName sends the editor's current text, not this field.
     */
    private String name;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_name);
    }

    @Override
    public void initData() {
        super.initData();

        // Added before setText below, so the prefill also fires onTextChanged; the explicit label
        // update afterwards repeats the same count.
        et_name_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 8 - length. For example, 3 characters shows "还可以输入5个字".
                int length = 8 - s.length();
                tv_name_length.setText("还可以输入"+length+"个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the editor with the "name" extra; VitaActivaty always passes one, null before
        // its profile has loaded.
        Bundle bundle = getIntent().getExtras();
        // Without extras the editor stays empty and the label keeps whatever the layout gives it
        // until the first edit.
        if (bundle != null) {
            name = bundle.getString("name");
            // A missing key gives null, which leaves the editor empty.
            et_name_edit.setText(name);

            int length = et_name_edit.length();
            // Example: a 5-character name shows 还可以输入3个字.
            tv_name_length.setText("还可以输入"+(8-length)+"个字");

            Editable etext = et_name_edit.getText();
            // Puts the cursor at the end of the prefilled text.
            Selection.setSelection(etext, etext.length());
        }

    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_name_finish:
                editName();
                break;
        }
    }
    private void editName(){
        // Sent as typed; an empty editor returns an empty string.
        String name = et_name_edit.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("name", name);

        // VitaActivaty reads the extra for request 103; the result code follows the other editors.
        setResult(103, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls pair across onResume and onPause so the timed span matches the
        // visible period.
        MobclickAgent.onPageStart("EditNameActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditNameActivity");
        MobclickAgent.onPause(this);
    }
}
