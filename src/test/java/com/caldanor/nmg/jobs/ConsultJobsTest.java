/*
 * Robolectric tests of the consultation chat, the video call screen, the city hospital register
 * list and several small adapters. Chat tests launch PersonalChatActivity with a status extra,
 * drive it by clicks, activity results and EventBus messages, and read the conversation back from
 * TIMManager. The video test reaches the Conference held in PexipActivity's `call` field by
 * reflection to check mute, camera switch and hang-up. Host is a bare activity that gives
 * ItemFragment a container and records the item it reports.
 */
package com.caldanor.nmg.jobs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.*;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.ui.activity.dummy.DummyContent;
import com.caldanor.nmg.ui.fragment.ConsultRegisterFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pexip.pexkit.Conference;
import com.tencent.imsdk.*;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ConsultJobsTest extends AppTestBase {

    /**
     * Launches the chat for doctor doc1 with topic "12" and the given status; TIMManager is
     * cleared first so that the last message read back comes from this launch.
     */
    private PersonalChatActivity chat(String status) {
        TIMManager.getInstance().clear();
        return launch(PersonalChatActivity.class, new Intent().putExtra("userId", "doc1").putExtra("userName", "王医生")
                .putExtra("userTitle", "主任医师").putExtra("topicId", "12").putExtra("status", status));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same fixed 1080 by 4000 layout as in the cloud tests, needed before RecyclerView holders can
     * be looked up.
     */
    static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Clicks a button of the most recent AlertDialog, then settles so the effects of the click are
     * visible.
     */
    private void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    /**
     * With status "209" the input is hidden and the finish bar offers rating; the rating page's
     * result is sent to the doctor as a custom message.
     */
    @Test
    public void J34_awaitingRatingSendsRatingAsCustomMessage() {
        PersonalChatActivity a = chat("209");
        C2CChatPanel panel = a.findViewById(R.id.chat_panel);
        assertEquals("王医生  主任医师", panel.mTitleBar.getTitle(PageTitleBar.POSITION.CENTER).toString());
        assertEquals(View.GONE, panel.mInputGroup.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.finish_button).getVisibility());
        assertEquals("评价服务", text(a, R.id.tv_gray));
        click(a, R.id.tv_gray);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebBrowserActivity.class.getName(), r.intent.getComponent().getClassName());
        // The request code is 0, and the topicId string "12" arrives as the int extra id 12.
        assertEquals(0, r.requestCode);
        assertTrue(r.intent.getStringExtra("url").endsWith("#/myEvaluation/false"));
        assertEquals(12, r.intent.getIntExtra("id", -1));
        // The result's data extra is a JSON string; its star value "5" is read back from the sent
        // message as the number 5, with messageType 0 alongside.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("data", "{\"star\":\"5\",\"content\":\"很好\"}"));
        settle();
        // 400 is the status that finishedChatStates launches as already rated.
        assertTrue(posted(400));
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "doc1").getLastMsg();
        TIMCustomElem elem = (TIMCustomElem) sent.getElement(0);
        assertEquals("【评价信息】", elem.getDesc());
        JsonObject rating = JsonParser.parseString(new String(elem.getData(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(0, rating.get("messageType").getAsInt());
        assertEquals(5, rating.get("star").getAsInt());
        assertEquals("很好", rating.get("content").getAsString());
    }

    /**
     * Status "0" keeps the input open. Each EventMessage with code 8 carries a second number that
     * selects the reaction checked below.
     */
    @Test
    public void J34_chatInProgressReactsToConsultEvents() {
        PersonalChatActivity a = chat("0");
        C2CChatPanel panel = a.findViewById(R.id.chat_panel);
        assertEquals(View.VISIBLE, panel.mInputGroup.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.finish_txt).getVisibility());
        // 99 with advice JSON opens ConclusionActivity with the advice extra; 98 opens the page
        // that ends in lookEvaluation.
        EventBus.getDefault().post(new EventMessage<>(8, 99, "{\"advice\":\"多喝水\",\"suggestion\":\"休息\"}"));
        Intent next = started(a);
        assertEquals(ConclusionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("多喝水", next.getStringExtra("advice"));
        EventBus.getDefault().post(new EventMessage<>(8, 98, null));
        assertTrue(started(a).getStringExtra("url").endsWith("#/lookEvaluation"));
        // 207 leads to posted(209) and an AlertDialog. The negative button keeps the chat open but
        // switches it to the 209 layout; the positive button, after a second 207, finishes the
        // activity.
        EventBus.getDefault().post(new EventMessage<>(8, 207, null));
        settle();
        assertTrue(posted(209));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, panel.mInputGroup.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.finish_button).getVisibility());
        assertFalse(a.isFinishing());
        EventBus.getDefault().post(new EventMessage<>(8, 207, null));
        settle();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void J35_videoJoinsMutesSwitchesAndLeavesAfterConfirming() {
        // Notification policy access is granted before launch; the intent's alias then becomes the
        // Conference alias, and the call is logged in and connected once launched.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        PexipActivity p = launch(PexipActivity.class, new Intent().putExtra("name", "张三").putExtra("videoDataRoomAlias", "room@meet.example"));
        Conference call = ReflectionHelpers.getField(p, "call");
        assertEquals("room@meet.example", call.getAlias().toString());
        assertTrue(call.isLoggedIn() && call.isMediaConnected() && call.isListeningForEvents());
        assertFalse(call.getAudioMute());
        // Each click toggles audio mute, and a toast reports the muted state.
        click(p, R.id.btn_mute);
        assertTrue(call.getAudioMute());
        assertEquals("您的话筒已静音", ShadowToast.getTextOfLatestToast());
        click(p, R.id.btn_mute);
        assertFalse(call.getAudioMute());
        click(p, R.id.bt_swtich);
        assertEquals(1, call.getCameraSwitchCount());
        // Hang-up asks for confirmation: negative keeps the call and the activity, positive
        // finishes the activity and disconnects.
        click(p, R.id.btn_off);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!p.isFinishing() && call.isLoggedIn());
        click(p, R.id.btn_off);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
        assertFalse(call.isLoggedIn() || call.isMediaConnected());
        // An alias containing a space gets the same toast as a missing alias does in
        // videoWithoutRoomAliasJoinsNothing.
        launch(PexipActivity.class, new Intent().putExtra("name", "张三").putExtra("videoDataRoomAlias", "room 1@meet.example"));
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Hospital list endpoint, the same path the cloud tests watch.
     */
    static final String ORGS = "api/v2/consult-base/consultInfo/v1/orgList";

    /**
     * Launches an activity hosting ConsultRegisterFragment, waits for the list request and for two
     * rows, then lays the list out so row holders exist. Callers must seed exactly two hospitals
     * for the requested city, or the wait condition is never met.
     */
    private RecyclerView registerList(Class<? extends Activity> type, Intent intent) {
        FragmentActivity a = (FragmentActivity) launch(type, intent);
        awaitRequest(ORGS);
        ConsultRegisterFragment f = (ConsultRegisterFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> f.rvList.getAdapter().getItemCount() == 2);
        lay(f.rvList);
        return f.rvList;
    }

    /**
     * The type extra "150100" is sent as city "1501", so the 1502 hospital is left out and two
     * rows remain. The fever model reuses the same fragment with FeverHospitalAdapter.
     */
    @Test
    public void J40_registerListsTheCityHospitals() {
        server.addHospital("1501", "第一医院", "新华大街1号");
        server.addHospital("1501", "第二医院", "新华大街2号");
        server.addHospital("1502", "包头医院", "钢铁大街1号");
        RecyclerView rv = registerList(ConsultRegisterActivity.class, new Intent().putExtra("type", "150100"));
        assertEquals("1501", server.lastRequest(ORGS).field("city"));
        assertTrue(rv.getAdapter() instanceof CloudRegisterAdapter);
        assertEquals("第一医院", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_hospital_name));
        rv = registerList(CloudModelActivity.class, new Intent().putExtra("model", "fever").putExtra("type", "150100").putExtra("title", "发热门诊"));
        assertTrue(rv.getAdapter() instanceof FeverHospitalAdapter);
        assertEquals("第二医院", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_hospital_name));
    }

    /**
     * Minimal host for ItemFragment: a themed activity whose only view is a FrameLayout with
     * R.id.container, and which stores the item reported through InteractionListener.
     */
    public static class Host extends FragmentActivity implements ItemFragment.InteractionListener {
        DummyContent.DummyItem selected;

        @Override
        protected void onCreate(Bundle b) {
            // The theme is set before super.onCreate so that it applies to the window being
            // created.
            setTheme(R.style.AppTheme);
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.container);
            setContentView(f);
        }

        @Override
        public void onItemSelected(DummyContent.DummyItem item) {
            selected = item;
        }
    }

    /**
     * Checks ItemFragment with its 25 dummy items, the popup and banner adapters, and
     * FamilyMemberAdapter's labels and delete rules.
     */
    @Test
    public void J41_itemFragmentAndSmallAdapters() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        h.getSupportFragmentManager().beginTransaction().add(R.id.container, new ItemFragment()).commitNow();
        RecyclerView rv = (RecyclerView) h.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(25, rv.getAdapter().getItemCount());
        lay(rv);
        // Position 2 shows "Item 3" and reports id "3", so dummy ids count from 1.
        assertEquals("Item 3", text(rv.findViewHolderForAdapterPosition(2).itemView, R.id.content));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", h.selected.getId());
        ListView lv = new ListView(h);
        TopPopupAdapter popup = new TopPopupAdapter(h, new ArrayList<>(Arrays.asList("全部", "待就诊")), 0);
        assertEquals("待就诊", text(popup.getView(1, null, lv), R.id.popup_tv));
        SimpleTextBannerAdapter banner = new SimpleTextBannerAdapter(h, Arrays.asList("通知一", "通知二"));
        int[] tapped = {-1};
        // The banner listener receives the position of the clicked line; the one-element array
        // lets the lambda store it.
        banner.setListener(p -> tapped[0] = p);
        View line = banner.onCreateView(new FrameLayout(h));
        banner.onBindViewData(line, 1);
        assertEquals("通知二", ((TextView) line).getText().toString());
        line.performClick();
        assertEquals(1, tapped[0]);

        List<FamilyMemberBean> ms = new ArrayList<>();
        for (String[] m : new String[][]{{"r1", "SELF"}, {"r2", "SON"}, {"r3", "MOTHER"}}) {
            FamilyMemberBean b = new FamilyMemberBean();
            b.setRid(m[0]);
            b.setRel(m[1]);
            b.setIdc("150102201001011234");
            b.setGen("MALE");
            ms.add(b);
        }
        // r2 is passed as the current member, so the son's delete button is invisible. The
        // mother's delete button posts event code 5 carrying her bean.
        FamilyMemberAdapter fa = new FamilyMemberAdapter(h, ms, "r2", "");
        View son = fa.getView(1, null, lv);
        View mother = fa.getView(2, null, lv);
        assertEquals("自己", text(fa.getView(0, null, lv), R.id.tv_family_relation));
        assertEquals("儿子", text(son, R.id.tv_family_relation));
        // The 18-digit id card keeps its first two and last two digits, with fourteen asterisks
        // between them.
        assertEquals("15**************34", text(son, R.id.tv_family_IDcard));
        assertEquals("男", text(son, R.id.tv_family_gender));
        assertEquals(View.INVISIBLE, son.findViewById(R.id.tv_del_family).getVisibility());
        mother.findViewById(R.id.tv_del_family).performClick();
        assertEquals(5, events.get(events.size() - 1).getCode());
        assertSame(ms.get(2), events.get(events.size() - 1).getData());
    }
}
