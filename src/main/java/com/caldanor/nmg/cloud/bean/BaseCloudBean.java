package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * Common answer of the cloud clinic: code 200 means success, 201 no record; data holds a single
 * result, rows a page of a list (total rows in all pages); msg and message are texts to show.
 */
public class BaseCloudBean<T> implements Serializable {
    private int code;
    private String msg;
    private String message;
    private T data;
    private T rows;
    private int total;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getRows() {
        return rows;
    }

    public void setRows(T rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
