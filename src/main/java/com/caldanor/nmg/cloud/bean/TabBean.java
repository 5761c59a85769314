/*
 * One clinic date and its weekday label. CloudOfficeDoctorFilterFragment builds a date tab from
 * both and passes clinicDate on to the doctor list.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A clinic date tab.
 */
public class TabBean implements Serializable {
    private String clinicDate;
    private String week;

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
