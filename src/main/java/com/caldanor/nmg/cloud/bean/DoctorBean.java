/*
 * Plain Serializable holder for a doctor's id, name, title, department and hospital, all Strings
 * with no checks. StaggeredListAdapter shows name, title and department, turning null into an
 * empty text. AppointmentDialogFragment reads name, title, hospital and department from the detail
 * answer.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A doctor on duty on a clinic date.
 */
public class DoctorBean implements Serializable {
    private String consultEmployeeId;
    private String employeeName;
    private String employeeTitle;
    private String deptName;
    /**
     * Only the appointment dialog reads this; the list cards leave it out.
     */
    private String orgName;

    public String getConsultEmployeeId() {
        return consultEmployeeId;
    }

    public void setConsultEmployeeId(String consultEmployeeId) {
        this.consultEmployeeId = consultEmployeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeTitle() {
        return employeeTitle;
    }

    public void setEmployeeTitle(String employeeTitle) {
        this.employeeTitle = employeeTitle;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
