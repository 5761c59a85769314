// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message: its elements, its sender and whether this user sent it. Incoming messages are
 * made with the stand-in's setters (setSender, setSenderNickname, setSelf).
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private boolean self;
    private String sender;
    private String senderNickname;
    private final long timestamp = System.currentTimeMillis() / 1000;

    /** Adds an element; 0 means added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public long timestamp() {
        return timestamp;
    }

    /** Stand-in only: marks the message as sent by this user (or not). */
    public void setSelf(boolean self) {
        this.self = self;
    }

    /** Stand-in only: the sender's user id. */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /** Stand-in only: the sender's nickname. */
    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }
}
