// Stands in for PushAgent of the Umeng push SDK: push can be switched on but never registers or delivers.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private boolean enabled;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    /** The callback is never called, as no registration takes place. */
    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Always false here, whatever enable() was called with.
     */
    public boolean isRegistered() {
        return false;
    }

    public String getRegistrationId() {
        return "";
    }
}
