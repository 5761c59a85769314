package com.caldanor.nmg.bean;

/**
 * Common answer of the api/v2 gateway: code 0 means success (103 in the login flows: the
 * account has no password yet), message is the text to show, item the payload.
 */
public class BaseResult<T> extends BaseBean {
    private T item;

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
