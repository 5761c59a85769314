// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/** IM events for the app; every callback does nothing unless overridden. */
public abstract class IMEventListener {

    /** This account was logged in elsewhere. */
    public void onForceOffline() {
    }

    /** New messages arrived. */
    public void onNewMessages(List<TIMMessage> msgs) {
    }

    /** The conversation list changed. */
    public void onRefreshConversation(List<TIMConversation> conversations) {
    }
}
