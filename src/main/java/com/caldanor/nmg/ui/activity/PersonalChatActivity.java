/*
 * Shows a one-to-one chat with a doctor on the Tencent IM chat panel, and switches the screen
 * between an open consultation and a finished one based on the status code passed in. initData
 * reads the intent extras once, then sets the input bar and the finish area from status.
 * onViewClicked and onEventComing open web pages or the conclusion screen using the same doctor,
 * patient and topic fields. A rating page opened with request code 0 returns to onActivityResult,
 * which posts an event and sends the rating into the chat as a custom message. An event with code
 * 207 leads to showFinishDialog, which can move status to 209 while the screen stays open.
 */
package com.caldanor.nmg.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AdviceBean;
import com.caldanor.nmg.bean.MessageBean;
import com.caldanor.nmg.util.BeanSerializer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.tencent.qcloud.uikit.common.utils.PopWindowUtil;

import java.util.HashMap;

public class PersonalChatActivity extends BaseActivity {

    @BindView(R.id.chat_panel)
    C2CChatPanel chatPanel;
    @BindView(R.id.finish_txt)
    LinearLayout llFinishTxt;
    @BindView(R.id.tv_gray)
    TextView tvGray;
    @BindView(R.id.finish_button)
    LinearLayout llFinishBtn;
    @BindView(R.id.tv_ask_again)
    TextView tvAskAgain;

    private AlertDialog ensureDialog;
    // 问诊状态：209 待评价，300 已结束，400 已评价
    int status;
    /**
     * Taken from the "userId" extra; it is both the chat panel's peer id and the docId passed to
     * every web page opened from here.
     */
    private String doctorId; // 聊天对象的 userID
    private String doctorTitle;
    private String doctorName;
    private String patientId; //用户ID
    private String title; // 聊天界面的标题
    private String consultationType;
    /**
     * Parsed from the "topicId" extra, 0 when it is missing or empty; it is sent as "id" to the
     * web pages and as the data of every event posted with id 8.
     */
    private int topicId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_chat;
    }

    /**
     * Wraps the rating in a MessageBean with message type 0, serialized to JSON bytes, inside a
     * custom element labelled as evaluation info, then hands it to the chat panel to send. If
     * addElement returns a non-zero code the method returns and nothing is sent.
     */
    private void sendEvaluationMessage(int star, String content) {
        //构造一条消息
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, doctorId);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();       //自定义消息内容
        MessageBean bean = new MessageBean();
        bean.setMessageType(0);
        bean.setContent(content);
        bean.setStar(star);
        // Android's default charset is UTF-8, so the JSON goes out as UTF-8 bytes.
        byte[] bytes = BeanSerializer.toJson(bean).getBytes();
        elem.setData(bytes);
        elem.setDesc("【评价信息】");
        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setTIMMessage(msg);
        messageInfo.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
        chatPanel.sendMessage(messageInfo);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both finish rows start hidden, so only the status branch below decides what shows.
        llFinishBtn.setVisibility(View.GONE);
        llFinishTxt.setVisibility(View.GONE);
        if (getIntent() != null) {
            doctorId = getIntent().getStringExtra("userId");
            doctorName = getIntent().getStringExtra("userName");
            doctorTitle = getIntent().getStringExtra("userTitle");
            consultationType = getIntent().getStringExtra("myType");
            // A missing name or title extra becomes the text "null" in the title through string
            // concatenation.
            title = doctorName + "  " + doctorTitle; // 聊天界面的标题
            String topicIdStr = getIntent().getStringExtra("topicId");
            // Example: an extra of "15" gives 15, while null or "" gives 0; any non-numeric text
            // makes parseInt throw NumberFormatException.
            topicId = Integer.parseInt(StringUtil.isEmpty(topicIdStr) ? "0" : topicIdStr);
            // The patient id comes from stored preferences under "userid", with "" when absent.
            patientId = SpUtil.get("userid", "").toString();
            String statusStr = getIntent().getStringExtra("status");
            status = Integer.parseInt(StringUtil.isEmpty(statusStr) ? "0" : statusStr);
        }

        chatPanel.initDefault();
        chatPanel.setBaseChatId(doctorId);
        chatPanel.mTitleBar.setTitle(title, PageTitleBar.POSITION.CENTER);


        // 209, 300 and 400 hide the input bar and show the finished text; only 209 and 400 also
        // show the button, labelled to match what onViewClicked does for that status. Example: 209
        // shows "评价服务" (rate the service), 400 shows "查看评价" (view the rating), and any other
        // value, including the default 0, keeps the input bar.
        if (status == 209 || status == 300 || status == 400) {
            //问诊已经完结
            chatPanel.mInputGroup.setVisibility(View.GONE);
            llFinishTxt.setVisibility(View.VISIBLE);
            if (status == 209 || status == 400) {
                llFinishBtn.setVisibility(View.VISIBLE);
                if (status == 209) {
                    tvGray.setText("评价服务");
                } else {
                    tvGray.setText("查看评价");
                }
            }
        } else {
            //正常进行中
            chatPanel.mInputGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For tv_gray the action follows status: 209 opens the rating page and waits for its result,
     * 400 opens the rating view page, and any other status does nothing. tv_ask_again opens a new
     * consultation page whose address embeds consultationType and patientId.
     */
    @OnClick({R.id.tv_gray, R.id.tv_ask_again})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_gray:
                if (status == 209) {
                    Intent intent = new Intent(mContext, WebBrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", "https://www.portal.example/web/dist/index.html#/myEvaluation/false");
                    intent.putExtra("title", title);
                    intent.putExtra("appCode", "");
                    intent.putExtra("docId", doctorId);
                    intent.putExtra("docName", doctorName);
                    intent.putExtra("docTitle", doctorTitle);
                    intent.putExtra("patId", patientId);
                    intent.putExtra("isShowTopTitle", "0");
                    intent.putExtra("patName", SpUtil.get("user_name", "").toString());
                    intent.putExtra("id", topicId);
                    // Request code 0 must match the check in onActivityResult, where the rating
                    // page's result is read.
                    startActivityForResult(intent, 0);
                } else if (status == 400) {
                    Intent intent = new Intent(mContext, WebBrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("url", "https://www.portal.example/web/dist/index.html#/lookEvaluation");
                    intent.putExtra("title", title);
                    intent.putExtra("docId", doctorId);
                    intent.putExtra("docName", doctorName);
                    intent.putExtra("docTitle", doctorTitle);
                    intent.putExtra("isShowTopTitle", "0");
                    intent.putExtra("id", topicId);
                    startActivity(intent);

                }
                break;
            case R.id.tv_ask_again:
                Intent intent = new Intent(mContext, WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A null consultationType puts the text "null" into this path segment.
                intent.putExtra("url", "https://www.portal.example/web/dist/index.html#/consultationItem/" + consultationType + "/" + patientId + "/false");
                intent.putExtra("title", title);
                intent.putExtra("docId", doctorId);
                intent.putExtra("docName", doctorName);
                intent.putExtra("docTitle", doctorTitle);
                intent.putExtra("isShowTopTitle", "0");
                intent.putExtra("id", topicId);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Expects the "data" extra to be a JSON object of string values with "star" and "content"
     * keys; a missing key throws NullPointerException and a non-numeric star throws
     * NumberFormatException. A null data intent is skipped. Event 8 with code 400 is posted before
     * the rating message is sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                String resultString = data.getStringExtra("data");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type,
                // so Gson can parse into it.
                java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> rating = gson.fromJson(resultString, type);
                int star = Integer.parseInt(rating.get("star").toString());
                String content = rating.get("content").toString();
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage<>(8, 400, topicId));
                sendEvaluationMessage(star, content);
            }
        }
    }

    /**
     * Posts event 8 with code 209 as soon as the dialog is built, before the user answers. "否"
     * (no) keeps the screen and switches it to the same finished layout that initData shows for
     * 209, and "是" (yes) closes the activity.
     */
    public void showFinishDialog() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage<>(8, 209, topicId));
        // ensureDialog is assigned before show, so both listener callbacks can dismiss it through
        // the field.
        ensureDialog = PopWindowUtil.buildEnsureDialog(PersonalChatActivity.this, "注意", "患者端提示内容：您的医师已经服务完毕，是否退出本次问询？", "否", "是", new PopWindowUtil.EnsureListener() {
            @Override
            public void cancel() {
                ensureDialog.dismiss();
                status = 209;
                chatPanel.mInputGroup.setVisibility(View.GONE);
                llFinishTxt.setVisibility(View.VISIBLE);
                llFinishBtn.setVisibility(View.VISIBLE);
                tvGray.setText("评价服务");
            }

            @Override
            public void sure(Object o) {
                ensureDialog.dismiss();
                PersonalChatActivity.this.finish();
            }
        });
        ensureDialog.show();
    }

    /**
     * Only event id 8 is handled: code 207 opens the finish dialog, 99 parses the event data as
     * AdviceBean JSON and opens ConclusionActivity with its advice and suggestion, and 98 opens
     * the rating view page with the same extras as the status 400 button. Other codes, including
     * the 209 and 400 this class posts, fall through with no action.
     */
    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        if (event == null) {
            return;
        }
        //处理聊天点击消息
        if (event.getEventId() == 8) {
            int type = event.getCode();
            if (type == 207) {
                //结束咨询
                showFinishDialog();
            } else if (type == 99) {
                //处方信息
                AdviceBean bean = BeanSerializer.fromJson(event.getData().toString(), AdviceBean.class);
                Intent intent = new Intent(PersonalChatActivity.this, ConclusionActivity.class);
                intent.putExtra("advice", bean.getAdvice());
                intent.putExtra("suggestion", bean.getSuggestion());
                startActivity(intent);
            } else if (type == 98) {
                //查看评价
                Intent intent = new Intent(mContext, WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("url", "https://www.portal.example/web/dist/index.html#/lookEvaluation");
                intent.putExtra("title", title);
                intent.putExtra("docId", doctorId);
                intent.putExtra("docName", doctorName);
                intent.putExtra("docTitle", doctorTitle);
                intent.putExtra("isShowTopTitle", "0");
                intent.putExtra("id", topicId);
                startActivity(intent);
            }
        }
    }
}
