/*
 * Holds one image address; FeedBackImageAdapter loads picUrl into its row, with the default
 * rectangle icon as the placeholder.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * An image of a feedback.
 */
public class FeedBackImageBean implements Serializable {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
