/*
 * Carries the registerId and registerNo of a new appointment. AppointmentDialogFragment hands it
 * to OnAppointListener after a successful save. There is no validation, and unset fields stay
 * null.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A saved appointment.
 */
public class CloudOrderInfo implements Serializable {
    private String registerId;
    private String registerNo;

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }
}
