/*
 * Plain Serializable holder for one appointment row: identifiers, hospital, department, doctor,
 * clinic date and status. Each is stored as a String exactly as set, with no parsing or checks.
 * RegistrationRecordBean extends it without adding anything, so the two share every field.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * An appointment of the video list; status is the code StatusText maps to texts.
 */
public class CloudVideoListBean implements Serializable {
    private String registerId;
    private String registerNo;
    private String orgName;
    private String deptName;
    private String employeeName;
    /**
     * Kept as text; nothing here checks its format or turns it into a date.
     */
    private String clinicDate;
    /**
     * A String rather than an enum, so unexpected status values are stored as they come.
     */
    private String status;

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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
