package com.cb.target.ui.widget;

/**
 * Hosts implement this to show a WaitDialog and to hide it later.
 */
public interface DialogControl {
    /**  
    * 等待进度条
    * @param resid 等待资源id
    * @see #showWaitDialog(String)
    */
    public WaitDialog showWaitDialog(int resid);
/**
 *
 * @description: 等待进度条
 *@param message 等待信息
 *@return WaitDialog
 */
    public WaitDialog showWaitDialog(String message);
    public WaitDialog showWaitDialog();

    public void hideWaitDialog();
}
