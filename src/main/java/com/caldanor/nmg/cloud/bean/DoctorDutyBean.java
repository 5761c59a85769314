/*
 * Holds a doctor's duty as two Strings, schedueDateId and clinicDate, stored as set with no
 * parsing or checks. Unset fields are null.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A duty of a doctor.
 */
public class DoctorDutyBean implements Serializable {
    private String schedueDateId;
    private String clinicDate;

    public String getSchedueDateId() {
        return schedueDateId;
    }

    public void setSchedueDateId(String schedueDateId) {
        this.schedueDateId = schedueDateId;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }
}
