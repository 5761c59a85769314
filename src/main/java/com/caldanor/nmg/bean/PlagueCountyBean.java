package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A county with plague areas; con is its name.
 */
public class PlagueCountyBean implements Serializable {
    private String con;

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
