/*
 * Write-only pair of phone and password strings, set by the caller and null until set.
 */
package com.cb.target.entity;

/**
 * Login request body.
 */
public class MemberBean {

    private String phone;
    private String passwd;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
