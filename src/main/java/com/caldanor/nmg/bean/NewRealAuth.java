/*
 * Holds five string fields of a real-name record, each with a plain getter and setter. Nothing is
 * validated or converted. The fields are package-private, so classes in this package can read or
 * write them without the setters.
 */
package com.caldanor.nmg.bean;

/**
 * 实名认证
 */
public class NewRealAuth {

    /**
     * The dates are kept as raw strings, so their format and the order of start and end are never
     * checked.
     */
    String endDate;
    String idCard;
    String nationId;
    String realName;
    String startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getNationId() {
        return nationId;
    }

    public String getRealName() {
        return realName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
