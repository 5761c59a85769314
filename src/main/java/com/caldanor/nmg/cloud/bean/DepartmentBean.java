/*
 * Department id and name. CloudOfficeDoctorFilterFragment shows deptName as a tab title and sends
 * consultDeptId as the filter when that tab is chosen.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A department of a hospital.
 */
public class DepartmentBean implements Serializable {
    private String consultDeptId;
    private String deptName;

    public String getConsultDeptId() {
        return consultDeptId;
    }

    public void setConsultDeptId(String consultDeptId) {
        this.consultDeptId = consultDeptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
