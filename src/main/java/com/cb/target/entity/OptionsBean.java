/*
 * Two write-only strings. For every call other than feedback both stay null, so the body carries
 * no values.
 */
package com.cb.target.entity;

/**
 * Request body of feedback, the message calls, member/getInfo and logout; only feedback fills it.
 */
public class OptionsBean {

    private String memberId;
    private String content;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
