package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Common answer of the api/v2 gateway: code 0 means success (103 in the login flows: the
 * account has no password yet), message is the text to show, item the payload.
 */
public class BaseResult<T> implements Serializable {
    private int code;
    private String message;
    private T item;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
