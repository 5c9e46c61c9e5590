/*
 * Getters only. isOk defaults to 0, which falls under the failed case; memberId and token stay
 * null if the reply has no such field.
 */
package com.cb.target.entity;

/**
 * The data of the register reply. isOk: 1 registered, 2 bad invite code, anything else failed.
 */
public class LoginBean {

    private int isOk;
    private String memberId;
    private String token;

    public int getIsOk() {
        return isOk;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }
}
