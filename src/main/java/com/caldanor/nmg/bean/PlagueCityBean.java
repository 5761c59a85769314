package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city with plague areas: nam is the city, det its counties.
 */
public class PlagueCityBean implements Serializable {
    private String nam;
    private List<PlagueCountyBean> det;

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public List<PlagueCountyBean> getDet() {
        return det;
    }

    public void setDet(List<PlagueCountyBean> det) {
        this.det = det;
    }
}
