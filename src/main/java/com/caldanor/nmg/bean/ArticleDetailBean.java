/*
 * Serializable holder for one article's detail: identity, type, update time, source, cover,
 * author, platform, content and counters. Each short-named field has a plain getter and setter
 * named after it, with no logic or checks.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

public class ArticleDetailBean implements Serializable {
    private String id;
    private String nam;
    private String type;
    private String upt;
    private String sou;
    private String cov;
    /**
     * The only numeric field; it reads 0 when never set.
     */
    private int clc;
    private String sho;
    private String aut;
    private String pla;
    private String con;
    /**
     * Stored as a String even though the setter parameter is called commentCount, so callers must
     * parse it before doing arithmetic.
     */
    private String cou;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNam(String name) {
        this.nam = name;
    }

    public String getNam() {
        return nam;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSou(String source) {
        this.sou = source;
    }

    public String getSou() {
        return sou;
    }

    public void setCov(String cover) {
        this.cov = cover;
    }

    public String getCov() {
        return cov;
    }

    public void setAut(String author) {
        this.aut = author;
    }

    public String getAut() {
        return aut;
    }

    public void setPla(String platform) {
        this.pla = platform;
    }

    public String getPla() {
        return pla;
    }

    public void setCou(String commentCount) {
        this.cou = commentCount;
    }

    public String getCou() {
        return cou;
    }

    public void setClc(int clickCount) {
        this.clc = clickCount;
    }

    public int getClc() {
        return clc;
    }

    public void setSho(String shortTitle) {
        this.sho = shortTitle;
    }

    public String getSho() {
        return sho;
    }

    public void setCon(String content) {
        this.con = content;
    }

    public String getCon() {
        return con;
    }

    public void setUpt(String updateTime) {
        this.upt = updateTime;
    }

    public String getUpt() {
        return upt;
    }
}
