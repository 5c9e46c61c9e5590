/*
 * Shows one message in a dialog built on CommonDialog. The public constructor supplies the common
 * dialog theme and the text, which is stored before the dialog_confirm layout is inflated, handed
 * to setContent, and its message_tv filled.
 */
package com.cb.target.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cb.target.R;

/**  
* ConfirmDialog
* 功能描述:显示一条消息的确认对话框
* <p/>  
*/
public class ConfirmDialog extends CommonDialog {
    private TextView message_tv;
    private String mMessage;

    public ConfirmDialog(Context context,String message) {
        this(context, R.style.dialog_common,message);
    }

    private ConfirmDialog(Context context, int theme,String message) {
        super(context, theme);
        // Must come before initViews, which copies mMessage into the TextView; in the other order
        // the dialog would show no text.
        this.mMessage=message;
        initViews(context);
    }

    private ConfirmDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("InflateParams")
    private void initViews(Context context) {
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        setContent(view,0);
        message_tv=(TextView)view.findViewById(R.id.message_tv);
        message_tv.setText(mMessage);
    }

}
