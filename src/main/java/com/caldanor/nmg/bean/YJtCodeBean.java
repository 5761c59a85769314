package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Code fetched for a YJT page: code 0 means success, item is the code appended to the page URL.
 */
public class YJtCodeBean implements Serializable {
    private int code;
    private String message;
    private String item;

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

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
