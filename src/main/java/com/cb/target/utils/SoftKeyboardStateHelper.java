/*
 * Declares only the callback contract for the soft keyboard opening and closing; the class itself
 * holds no state.
 */
package com.cb.target.utils;

/**
 * 软键盘状态
 */
public class SoftKeyboardStateHelper {

    /**
     * Told when the soft keyboard opens or closes.
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
