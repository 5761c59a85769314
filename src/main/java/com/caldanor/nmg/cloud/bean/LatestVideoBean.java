/*
 * Holds only the registerId of the most recent consultation; it is null until set and has no
 * checks.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * The latest video consultation.
 */
public class LatestVideoBean implements Serializable {
    private String registerId;

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }
}
