// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One conversation with a peer: keeps its messages in order; messages from the peer count as
 * unread until {@link #setReadMessage()}. Sending appends the message as this user's and
 * answers success.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unreadMessageNum;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /**
     * Up to count messages older than lastMsg (all when lastMsg is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** Sends a message of this user: kept in the conversation; answers success. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.setSelf(true);
        synchronized (messages) {
            messages.add(msg);
        }
        if (callback != null) {
            callback.onSuccess(msg);
        }
    }

    /** Marks every message read. */
    public void setReadMessage() {
        unreadMessageNum = 0;
    }

    /** Stand-in only: a message arrives in this conversation (unread unless it is this user's). */
    public void addMessage(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
        if (!msg.isSelf()) {
            unreadMessageNum++;
        }
    }

    /** Stand-in only: the messages kept, oldest first. */
    public List<TIMMessage> getMessages() {
        synchronized (messages) {
            return Collections.unmodifiableList(new ArrayList<>(messages));
        }
    }
}
