// Stand-in for Tencent TUIKit 1.x (com.tencent.qcloud.uikit, the chat UI kit over the IM SDK):
// the chat server is a host that is not rebuilt; this plain stand-in lets the code run.
package com.tencent.qcloud.uikit.business.chat.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/** The chat's input row: a text box and a send button that hands a text message on. */
public class ChatBottomInputGroup extends LinearLayout {

    private final EditText input;
    private final Button send;
    private MessageHandler messageHandler;

    public ChatBottomInputGroup(Context context) {
        this(context, null);
    }

    public ChatBottomInputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setHint("请输入消息");
        send = new Button(context);
        send.setText("发送");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text) || messageHandler == null) {
                return;
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            msg.addElement(elem);
            messageHandler.sendMessage(msg);
            input.setText("");
        });
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public interface MessageHandler {
        void sendMessage(TIMMessage msg);
    }
}
