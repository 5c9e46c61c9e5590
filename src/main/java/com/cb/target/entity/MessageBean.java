/*
 * Getters only. num, the count, is a string, so a caller must parse it before doing arithmetic
 * with it.
 */
package com.cb.target.entity;

/**
 * The data of sysmsg/getMsgNotice: the unread count and the newest message.
 */
public class MessageBean {

    private String num;
    private String title;
    private String createDate;

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }
}
