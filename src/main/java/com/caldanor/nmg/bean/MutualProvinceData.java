package com.caldanor.nmg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Provinces with mutually recognised health codes.
 */
public class MutualProvinceData extends BaseResult<List<MutualProvinceData.MutualProvince>> {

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
