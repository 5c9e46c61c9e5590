// Stands in for IUmengRegisterCallback of the Umeng push SDK.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
