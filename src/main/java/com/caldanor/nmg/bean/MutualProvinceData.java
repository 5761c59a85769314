package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces with mutually recognised health codes.
 */
public class MutualProvinceData implements Serializable {
    private int code;
    private String message;
    private List<MutualProvince> item;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MutualProvince> getItem() {
        return item;
    }

    public void setItem(List<MutualProvince> item) {
        this.item = item;
    }

    /**
     * A province whose health code is recognised; nam is its name.
     */
    public static class MutualProvince implements Serializable {
        private String nam;

        public String getNam() {
            return nam;
        }

        public void setNam(String nam) {
            this.nam = nam;
        }
    }
}
