/*
 * Robolectric tests for rules of the app shell: the timing of the double back press that exits
 * MainActivity, signing out when the stored token fails its startup check, and whether a new IM
 * message raises a notification while another activity is on top. Each test opens activities
 * through open, which records every controller so closeAll can close them after the test.
 * resetStandIns clears the push alias and the IM conversations first, so one test's state cannot
 * satisfy the next test's checks.
 */
package com.caldanor.nmg.jobs;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.ui.activity.FrameActivity;
import com.caldanor.nmg.ui.fragment.FragmentUserCenter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.TUIKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShellRulesTest extends AppTestBase {

    /**
     * Controllers in the order open created them; closeAll walks the list backwards so the most
     * recently opened activity closes first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void resetStandIns() {
        // Clears the push alias up front, so the null alias asserted after sign-out comes from the
        // code under test and not from an earlier test.
        JPushInterface.deleteAlias(null, 0);
        TIMManager.getInstance().clear();
    }

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes an empty one, and either way its component is set to type, so
        // callers only supply extras.
        intent = (intent == null ? new Intent() : intent).setClass(RuntimeEnvironment.getApplication(), type);
        // setup() takes the activity through create, start and resume before the base class's
        // settle() runs and the activity is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    @Test
    public void backTwiceMoreThanTwoSecondsApartDoesNotExit() {
        MainActivity main = open(MainActivity.class, null);
        main.onBackPressed();
        // Idling 2100 ms puts the second press past the two-second window, so it counts as a new
        // first press: the activity stays open and the toast is shown again, which makes two
        // toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidTokenSignsOutButValidTokenKeepsLogin() {
        SpUtil.put("isrealogin", true);
        SpUtil.put("h_token", "unknown-token");
        SpUtil.put("ownuserid", "u-1");
        TIMManager.getInstance().addConversation(TIMConversationType.C2C, "doc1");
        open(MainActivity.class, null);
        // Startup checks the stored token with the server; once posted(2) reports true, the login
        // flag, token, user id, push alias and conversation list must all be cleared.
        awaitRequest("sso_authenticate/api/v1/auth/token/unknown-token");
        waitFor(() -> posted(2));
        assertEquals(false, SpUtil.get("isrealogin", true));
        assertNull(SpUtil.get("h_token", null));
        assertNull(SpUtil.get("ownuserid", null));
        assertNull(JPushInterface.getAlias());
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());

        // Clearing events means the later assertFalse(posted(2)) only sees what the second startup
        // posts, with a token the server accepts.
        events.clear();
        String token = signIn();
        open(MainActivity.class, null);
        awaitRequest("sso_authenticate/api/v1/auth/token/" + token);
        assertFalse(posted(2));
        assertEquals(true, SpUtil.get("isrealogin", false));
        assertEquals(token, SpUtil.get("h_token", ""));
    }

    @Test
    public void newMessagesNotifyOnlyWhileMainActivityIsCurrent() {
        open(MainActivity.class, null);
        FrameActivity frame = open(FrameActivity.class, new Intent().putExtra("fragmentName", FragmentUserCenter.class.getName()));
        TIMMessage msg = new TIMMessage();
        msg.setSender("doc1");
        msg.setSenderNickname("李医生");
        TUIKit.fireNewMessages(Collections.singletonList(msg));
        // MainActivity is open but FrameActivity is on top, so the incoming message must leave no
        // notification.
        assertTrue(shadowOf(frame.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
