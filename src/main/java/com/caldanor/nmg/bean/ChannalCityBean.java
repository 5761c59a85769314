package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A city of the city pickers; use marks the cities whose service is open.
 */
public class ChannalCityBean implements Serializable {
    private String code;
    private String name;
    private boolean use;

    public ChannalCityBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
