package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A family member: rid relation id, ren name, rel relation (SELF, FATHER ...), idc id card,
 * gen MALE/FEMALE, sta 1 when this member is the default one, else 0.
 */
public class FamilyMemberBean implements Serializable {
    private String rid;
    private String ren;
    private String rel;
    private String idc;
    private String gen;
    private int sta;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRen() {
        return ren;
    }

    public void setRen(String ren) {
        this.ren = ren;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public int getSta() {
        return sta;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }
}
