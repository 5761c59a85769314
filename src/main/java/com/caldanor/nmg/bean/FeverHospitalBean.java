package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A fever clinic of the register list.
 */
public class FeverHospitalBean implements Serializable {
    private String hospitalName;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
