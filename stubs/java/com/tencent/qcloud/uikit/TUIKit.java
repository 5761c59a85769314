// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * Entry of the kit: holds its configs, whose IM event listener gets the IM events. No server
 * sends any: tests fire them with {@link #fireForceOffline()}, {@link #fireNewMessages(List)} and
 * {@link #fireRefreshConversation()}.
 */
public class TUIKit {

    private static BaseUIKitConfigs baseConfigs = BaseUIKitConfigs.getDefaultConfigs();

    public static void init(Context context, int sdkAppID, BaseUIKitConfigs configs) {
        if (configs != null) {
            baseConfigs = configs;
        }
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    /** Logs out of IM and drops its local data (the conversations). */
    public static void unInit() {
        TIMManager.getInstance().clear();
    }

    /** Stand-in only: the server says this account logged in elsewhere. */
    public static void fireForceOffline() {
        IMEventListener listener = baseConfigs.getIMEventListener();
        if (listener != null) {
            listener.onForceOffline();
        }
    }

    /**
     * Stand-in only: messages arrive; each one that names a peer is added to the conversation
     * with that peer (C2C) before the listener hears of them.
     */
    public static void fireNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getSender() != null) {
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, msg.getSender())
                        .addMessage(msg);
            }
        }
        IMEventListener listener = baseConfigs.getIMEventListener();
        if (listener != null) {
            listener.onNewMessages(msgs);
        }
    }

    /** Stand-in only: the conversation list changed; the listener gets the current list. */
    public static void fireRefreshConversation() {
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        IMEventListener listener = baseConfigs.getIMEventListener();
        if (listener != null) {
            listener.onRefreshConversation(conversations);
        }
    }
}
