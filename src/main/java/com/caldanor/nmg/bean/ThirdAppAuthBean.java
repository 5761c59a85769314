/*
 * Serializable entity for one third-party app authorization, returned by the OAuth API's
 * getAuthInfo and listAuths calls. Several accessors differ from their backing fields: getContent
 * maps to scopeDesc, getGrantTime to authTime, getId to appKey, getLogoUrl to iconUrl and
 * isGranted to status. Renaming a field or an accessor therefore needs care on both sides.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * 第三方云授权实体类
 */
public class ThirdAppAuthBean implements Serializable {
    private String appId;
    /**
     * appKey is exposed through getId and setId, separately from appId, so the two identifiers
     * must not be swapped.
     */
    private String appKey;
    private String authTime;
    private String desc;
    private String hostUrl;
    private String iconUrl;
    private String name;
    /**
     * notes and scopeDesc arrays are stored and returned by reference, so editing a returned array
     * changes this object.
     */
    private String[] notes;
    private String scope;
    private String[] scopeDesc;
    /**
     * status defaults to false, so an object whose status was never set reads as not granted.
     */
    private boolean status;

    public String getAppId() {
        return this.appId;
    }

    public String[] getContent() {
        return this.scopeDesc;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getGrantTime() {
        return this.authTime;
    }

    public String getHostUrl() {
        return this.hostUrl;
    }

    public String getId() {
        return this.appKey;
    }

    public String getLogoUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String[] getNotes() {
        return this.notes;
    }

    public String getScope() {
        return this.scope;
    }

    public boolean isGranted() {
        return this.status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String[] scopeDesc) {
        this.scopeDesc = scopeDesc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGrantTime(String authTime) {
        this.authTime = authTime;
    }

    public void setGranted(boolean status) {
        this.status = status;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setId(String appKey) {
        this.appKey = appKey;
    }

    public void setLogoUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String[] notes) {
        this.notes = notes;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
