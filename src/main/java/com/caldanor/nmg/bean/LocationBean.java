package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Location fix posted with event 12: city code, city name without 市, and the address code.
 */
public class LocationBean implements Serializable {
    private String cityCode;
    private String cityName;
    private String adressCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdressCode() {
        return adressCode;
    }

    public void setAdressCode(String adressCode) {
        this.adressCode = adressCode;
    }
}
