/*
 * Wraps the single sign String with a getter and setter; it has no checks and is null until set.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * Signature for joining a video consultation.
 */
public class CloudVideoSign implements Serializable {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
