package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Plain answer with only a code and a message (logout).
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;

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
}
