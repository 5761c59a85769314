/*
 * Plain holder for one hospital's id, name and address, with getters and setters and no checks.
 * Any field may be null when unset. Being Serializable lets it travel in a Bundle or Intent.
 */
package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * A hospital of the cloud clinic.
 */
public class CloudHospitalBean implements Serializable {
    private String consultOrgId;
    private String orgName;
    private String address;

    public String getConsultOrgId() {
        return consultOrgId;
    }

    public void setConsultOrgId(String consultOrgId) {
        this.consultOrgId = consultOrgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
