package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A health mall entry: lnk is its address, relative to the portal when isLocal.
 */
public class HealthMallItemBean implements Serializable {
    private String lnk;
    private boolean isLocal;

    public String getLnk() {
        return lnk;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
