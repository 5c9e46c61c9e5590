/*
 * Write-only holder of four strings; each call sets only the fields it uses, and the others stay
 * null.
 */
package com.cb.target.entity;

/**
 * Request body of register, checkPhone, getPhoneCode and resetPassword.
 */
public class RegistBean {

    private String phone;
    private String passwd;
    private String phonecode;
    /**
     * inviteCode matters to register, whose reply reports a bad code as isOk 2.
     */
    private String inviteCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
