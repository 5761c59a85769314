// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatBottomInputGroup;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * One-to-one chat panel: title bar, the conversation's messages (one text line each) and the
 * input row. Messages sent go to the IM conversation with the chat id.
 */
public class C2CChatPanel extends LinearLayout {

    public PageTitleBar mTitleBar;
    public ChatBottomInputGroup mInputGroup;
    private final LinearLayout messageList;
    private TIMConversation conversation;

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputGroup = new ChatBottomInputGroup(context);
        addView(mInputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInputGroup.setMessageHandler(msg -> {
            MessageInfo info = new MessageInfo();
            info.setTIMMessage(msg);
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            sendMessage(info);
        });
    }

    /** Sets the panel up with its default parts. */
    public void initDefault() {
        mTitleBar.setVisibility(VISIBLE);
        mInputGroup.setVisibility(VISIBLE);
    }

    /** Opens the C2C conversation with chatId; the title shows the chat id. */
    public void setBaseChatId(String chatId) {
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        conversation.setReadMessage();
        mTitleBar.setTitle(chatId, PageTitleBar.POSITION.CENTER);
        showMessages();
    }

    /** Sends the message in the open conversation and shows it. */
    public void sendMessage(MessageInfo messageInfo) {
        if (conversation == null || messageInfo == null || messageInfo.getTIMMessage() == null) {
            return;
        }
        conversation.sendMessage(messageInfo.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                showMessages();
            }
        });
    }

    private void showMessages() {
        messageList.removeAllViews();
        for (TIMMessage msg : conversation.getMessages()) {
            TextView line = new TextView(getContext());
            line.setText((msg.isSelf() ? "我：" : "对方：") + summary(msg));
            messageList.addView(line);
        }
    }

    private static String summary(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem) {
                text.append(((TIMCustomElem) elem).getDesc());
            }
        }
        return text.toString();
    }
}
