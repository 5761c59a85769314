/*
 * Holds one hospital name; CloudRegisterAdapter shows an empty text when the name is null or
 * empty.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A hospital of the appointment register list.
 */
public class AppointmentHospitalBean implements Serializable {
    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
