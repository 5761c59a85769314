package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to deleting a family member: code 0 means deleted, message is shown either way.
 */
public class UnbindFamilyMemberBean implements Serializable {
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
