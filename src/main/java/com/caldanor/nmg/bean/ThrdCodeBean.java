package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Third-party code exchanged for the login token; item is the code.
 */
public class ThrdCodeBean implements Serializable {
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
