/*
 * Base for the app's screens: each one joins KJActivityStack when created and, when destroyed,
 * closes its wait dialog and leaves the stack. A single WaitDialog per screen is made on first use
 * and reused. Each time it is shown, it takes its Back behaviour from waitDialogBackCancel.
 * Permission results pass to the platform first, then to EasyPermissions.
 */
package com.cb.target.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cb.target.R;
import com.cb.target.entity.BaseModel;
import com.cb.target.listener.ViewControlListener;
import com.cb.target.ui.widget.DialogControl;
import com.cb.target.ui.widget.WaitDialog;

import org.kymjs.kjframe.ui.KJActivityStack;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit.RetrofitError;

/**
 * Activity基类。
 * Registers the screen with KJActivityStack (so AppExit can close it), opens other screens,
 * owns the wait dialog, and hands permission results to EasyPermissions so that
 * {@code @AfterPermissionGranted} methods of the screens run again.
 */
public abstract class CbBaseActivity extends BaseActivity
        implements ViewControlListener<BaseModel>, DialogControl {

    /** This activity. */
    public Activity aty;

    /**
     * Null until the first showWaitDialog call, then kept for the screen's life.
     */
    private WaitDialog waitDialog;
    /** Whether Back closes the wait dialog; off unless setWaitDialogBackCancel(true). */
    private boolean waitDialogBackCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, which already runs initData.
        aty = this;
        // Paired with finishActivity in onDestroy.
        KJActivityStack.create().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closed first because a dialog still showing when its activity is destroyed leaks its
        // window.
        hideWaitDialog();
        KJActivityStack.create().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        aty.startActivity(intent);
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.widget_loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        // One reused instance, so repeated calls change the message instead of stacking dialogs.
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.setMessage(message);
        // Set on each show because a dialog made after setWaitDialogBackCancel still needs the
        // flag.
        waitDialog.setCancelable(waitDialogBackCancel);
        // Not shown while the screen is finishing, yet still returned, so callers get a dialog
        // either way.
        if (!isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    /**
     * Hides the wait dialog; does nothing when it is not showing.
     */
    @Override
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Whether Back closes the wait dialog.
     */
    public void setWaitDialogBackCancel(boolean cancel) {
        waitDialogBackCancel = cancel;
        // Also updates an existing dialog so the change holds for the one already on screen;
        // otherwise the next show applies it.
        if (waitDialog != null) {
            waitDialog.setCancelable(cancel);
        }
    }

    @Override
    public void setDatas(BaseModel baseModel) {
    }

    @Override
    public void netError(RetrofitError error) {
        // Only closes the wait dialog; the error itself is not inspected.
        hideWaitDialog();
    }
}
