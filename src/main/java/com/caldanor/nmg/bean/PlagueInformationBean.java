/*
 * Serializable holder for one report: five boolean flags, several strings, two string lists and a
 * nested NatBean, each with a plain accessor pair. Setters store the given list or object
 * reference as is, and getters hand the same reference back. Nothing is validated, so any field
 * not set stays at its Java default: null for references, false for booleans.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 疫情信息上报
 */
public class PlagueInformationBean implements Serializable {
    /**
     * An unset boolean flag reads as false, so it can't be told apart from one explicitly set to
     * false.
     */
    private boolean bit;
    private boolean ccp;
    private boolean cfp;
    private boolean com;
    private String cty;
    private boolean eat;
    private String etm;
    /**
     * hea and liv keep the caller's list. Later changes to that list show through getHea and
     * getLiv, and both stay null until set.
     */
    private List<String> hea;
    private String idc;
    private List<String> liv;
    private String mob;
    private String nam;
    /**
     * Stays null until setNat is called, so callers of getNat must handle a missing value.
     */
    private NatBean nat;
    private String sta;
    /**
     * Held as a String, so no numeric range or format is enforced on it.
     */
    private String tem;

    public String getCty() {
        return this.cty;
    }

    public String getEtm() {
        return this.etm;
    }

    public List<String> getHea() {
        return this.hea;
    }

    public String getIdc() {
        return this.idc;
    }

    public List<String> getLiv() {
        return this.liv;
    }

    public String getMob() {
        return this.mob;
    }

    public String getNam() {
        return this.nam;
    }

    public NatBean getNat() {
        return this.nat;
    }

    public String getSta() {
        return this.sta;
    }

    public String getTem() {
        return this.tem;
    }

    public boolean isBit() {
        return this.bit;
    }

    public boolean isCcp() {
        return this.ccp;
    }

    public boolean isCfp() {
        return this.cfp;
    }

    public boolean isCom() {
        return this.com;
    }

    public boolean isEat() {
        return this.eat;
    }

    public void setBit(boolean bit) {
        this.bit = bit;
    }

    public void setCcp(boolean ccp) {
        this.ccp = ccp;
    }

    public void setCfp(boolean cfp) {
        this.cfp = cfp;
    }

    public void setCom(boolean com) {
        this.com = com;
    }

    public void setCty(String cty) {
        this.cty = cty;
    }

    public void setEat(boolean eat) {
        this.eat = eat;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }

    public void setHea(List<String> hea) {
        this.hea = hea;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setLiv(List<String> liv) {
        this.liv = liv;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public void setNat(NatBean nat) {
        this.nat = nat;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }


    /**
     * A static nested class, so it can be created without an outer instance. Its two strings are
     * plain fields with accessors and no checks.
     */
    public static class NatBean {
        private String cod;
        private String str;

        public String getCod() {
            return this.cod;
        }

        public String getStr() {
            return this.str;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
