package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * The doctor's side of a quick consultation: the C2C chat with the patient {@code chatId}, under
 * the title the page gives (patient name, gender, age).
 */
public class DocChatActivity extends BaseActivity {

    private String chatId;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_chat;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        chatId = extras.getString("chatId");
        title = extras.getString("title");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        C2CChatPanel chatPanel = findViewById(R.id.chat_panel);
        chatPanel.initDefault();
        chatPanel.setBaseChatId(chatId);
        chatPanel.mTitleBar.setTitle(title, PageTitleBar.POSITION.CENTER);
    }
}
