/*
 * Holds one status String for a video consultation, stored as set with no checks.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * State of a video consultation.
 */
public class CloudVideoReadyBean implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
