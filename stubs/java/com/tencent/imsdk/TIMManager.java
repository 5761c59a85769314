// Stand-in for the Tencent IM SDK 4.x (classic "TIM" API, com.tencent.imsdk): the chat server is a
// host that is not rebuilt; this plain stand-in lets the code run without network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps this user's conversations. getConversation opens (or creates) one; logout answers
 * success and forgets them. Tests add conversations and messages through
 * {@link #addConversation} and {@link TIMConversation#addMessage}.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMConversation> conversations = new ArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The conversation with peer, created when there is none. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            for (TIMConversation conversation : conversations) {
                if (conversation.getType() == type && equal(conversation.getPeer(), peer)) {
                    return conversation;
                }
            }
            TIMConversation conversation = new TIMConversation(type, peer);
            conversations.add(conversation);
            return conversation;
        }
    }

    public List<TIMConversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<>(conversations);
        }
    }

    /** Logs out: the conversations are forgotten; answers success. */
    public void logout(TIMCallBack callBack) {
        clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** Stand-in only: the conversation with peer (created when there is none). */
    public TIMConversation addConversation(TIMConversationType type, String peer) {
        return getConversation(type, peer);
    }

    /** Stand-in only: forgets every conversation. */
    public void clear() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
