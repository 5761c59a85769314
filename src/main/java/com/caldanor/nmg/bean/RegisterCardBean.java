package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Health card: eHealthCode is the QR content, colrTag the colour of the code ("black", "gray" ...),
 * tips the hint under it, res the test result.
 */
public class RegisterCardBean implements Serializable {
    private String eHealthCode;
    private String colrTag;
    private String tips;
    private String res;

    public String getEHealthCode() {
        return eHealthCode;
    }

    public void setEHealthCode(String eHealthCode) {
        this.eHealthCode = eHealthCode;
    }

    public String getColrTag() {
        return colrTag;
    }

    public void setColrTag(String colrTag) {
        this.colrTag = colrTag;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
