/*
 * Carries a reply's status, messages, token and typed data; all have getters only except apiId,
 * the one field the code writes.
 */
package com.cb.target.entity;

/**
 * Reply envelope of every request. apiId is not sent by the server: the interactors set it
 * after parsing to tell the screen which call answered, and it stays 0 when they do not.
 */
public class BaseModel<T> {

    private int status;
    private String msg;
    private String errMsg;
    private String token;
    private T data;
    /**
     * Stays 0 until setApiId is called, so 0 can't tell apart a real call id from an unset one.
     */
    private int apiId;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getToken() {
        return token;
    }

    public T getData() {
        return data;
    }

    public int getApiId() {
        return apiId;
    }

    public void setApiId(int apiId) {
        this.apiId = apiId;
    }
}
