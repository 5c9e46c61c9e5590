/*
 * Edits one short area text. The field is prefilled from the "area" extra, a label counts down
 * from 8 characters, and the finish button returns the text with result code 106. setupComponent
 * is empty because nothing is injected here.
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

public class EditAddressActivity extends CbBaseActivity {

    @BindView(id = R.id.et_area_edit)
    EditText et_area_edit;
    @BindView(id = R.id.tv_area_finish,click = true)
    TextView tv_area_finish;
    @BindView(id = R.id.tv_area_length)
    TextView tv_area_length;
    private String area;
    int area_length;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_address);
    }

    @Override
    public void initData() {
        super.initData();


        et_area_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters equal 8 minus the length. For example, 3 characters show 5.
                // The number goes negative past 8 characters.
                int length = 8 - s.length();
                tv_area_length.setText("还可以输入"+length+"个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            area = bundle.getString("area");
            // setText also fires the watcher above. The explicit label update gives the same
            // value.
            et_area_edit.setText(area);

            int length = et_area_edit.length();
            tv_area_length.setText("还可以输入"+(8-length)+"个字");

            Editable etext = et_area_edit.getText();
            // Moves the cursor to the end so typing adds to the prefilled text.
            Selection.setSelection(etext, etext.length());
        }

    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_area_finish:
                editArea();
                break;
        }
    }
    /**
     * The local area hides the field. The text is returned as it is, even when empty.
     */
    private void editArea(){
        String area = et_area_edit.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("area", area);

        // Uses the custom result code 106, not RESULT_OK.
        setResult(106, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditAddressActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditAddressActivity");
        MobclickAgent.onPause(this);
    }
}
