/*
 * Holds a custom message's type, text and star rating, filled in only through its three setters.
 */
package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Custom IM message carrying the patient's rating (messageType 0).
 */
public class MessageBean implements Serializable {
    private int messageType;
    private String content;
    private int star;

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
