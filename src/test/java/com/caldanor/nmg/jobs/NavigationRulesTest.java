/*
 * Unit tests for NavigationHelper's two entrance routers, handleEntranceClick and
 * handleEntranceWithFlag, run on a FrameActivity host that is recreated before each test. Each
 * case builds an AppEntranceBean around a LinkBean, calls one router and settles the looper. It
 * then checks the Intent the host started, or, when nothing starts, a dialog, bottom sheet or
 * toast. Dialogs are found by fragment tag, and their buttons are clicked to follow the second
 * step of a flow.
 */
package com.caldanor.nmg.jobs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.NavigationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NavigationRulesTest extends AppTestBase {

    /**
     * A fresh host per test keeps started intents and dialogs from one test out of the next.
     */
    private FrameActivity host;

    @Before
    public void openHost() {
        host = launch(FrameActivity.class, null);
    }

    /**
     * Title and link type are fixed, so only type, app code, forward content and the login and
     * auth flags vary between cases.
     */
    private static AppEntranceBean bean(String type, String code, String foc, boolean login, boolean auth) {
        LinkBean link = new LinkBean();
        link.setType(type);
        link.setAppCode(code);
        link.setForwardContent(foc);
        link.setTitle("标题");
        link.setLinkType("NONE");
        link.setNeedLogin(login);
        link.setNeedAuth(auth);
        AppEntranceBean b = new AppEntranceBean();
        b.setTitle("入口");
        b.setLink(link);
        return b;
    }

    /**
     * Routes with city code 150200 and returns the host's next started Intent, which the tests
     * treat as null when nothing opened.
     */
    private Intent click(AppEntranceBean b) {
        NavigationHelper.handleEntranceClick(host, b, "150200");
        settle();
        return started(host);
    }

    /**
     * Routes through the flag variant with its flag argument true.
     */
    private Intent flag(AppEntranceBean b) {
        NavigationHelper.handleEntranceWithFlag(host, b, true);
        settle();
        return started(host);
    }

    private static void is(Class<?> expected, Intent intent) {
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The root view of the dialog shown under that tag. */
    private View dialog(String tag) {
        DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", f);
        return f.getView();
    }

    /**
     * Clicks a button inside the dialog shown under tag, then returns whatever the host starts
     * next.
     */
    private Intent tap(String tag, int id) {
        dialog(tag).findViewById(id).performClick();
        settle();
        return started(host);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gates_cityConfigLoginRealNameAndNone() throws Exception {
        // Replaces CityConfigUtil's private static config by reflection with a JSON whose enabled
        // array is [false]. While it is set, both routers start nothing and no toast appears, even
        // for a NONE entrance that toasts later in this test.
        Field config = CityConfigUtil.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, new JSONObject("{\"enabled\":[false]}"));
        try {
            assertNull(click(bean("NONE", "x", null, false, false)));
            assertNull(flag(bean("NATIVE", "zdzk", null, false, false)));
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Resetting to null in finally keeps the replaced config from leaking into the rest of
            // this test and into later tests.
            config.set(null, null);
        }
        // Not signed in, a login-only entrance opens face/phone login and resets relationid to an
        // empty string.
        SpUtil.put("relationid", "r9");
        is(FacePhoneLoginActivity.class, click(bean("NATIVE", "JYFW", null, true, false)));
        assertEquals("", SpUtil.get("relationid", null));
        is(FacePhoneLoginActivity.class, flag(bean("NATIVE", "zdzk", null, true, false)));

        signIn();
        // Signed in without real-name authentication, a need-auth DYNAMIC link shows the real-name
        // dialog, and its right button opens CheckAuthenticationActivity.
        assertNull(click(bean("DYNAMIC", "web", "https://h5.example/a", true, true)));
        assertEquals("您还未进行实名认证,是否前去实名认证", text(dialog("CommonDialogFragment"), R.id.tv_dialog_content));
        is(CheckAuthenticationActivity.class, tap("CommonDialogFragment", R.id.tv_dialog_right));
        // WDJKM needing auth shows the health-code dialog instead, and its right button starts
        // nothing, while JKMSL goes straight to the model-city picker.
        assertNull(flag(bean("NATIVE", "WDJKM", null, true, true)));
        assertEquals("您还未申领健康码，请先申领健康码。", text(dialog("CommonDialogFragment"), R.id.tv_dialog_content));
        assertNull(tap("CommonDialogFragment", R.id.tv_dialog_right));
        is(SelectModelCityActivity.class, flag(bean("NATIVE", "JKMSL", null, true, true)));

        // An entrance marked not in use starts nothing from the click router, but the flag router
        // still opens KeySpecialitiesActivity for zdzk.
        AppEntranceBean unused = bean("NATIVE", "zdzk", null, false, false);
        unused.setUse(false);
        assertNull(click(unused));
        is(KeySpecialitiesActivity.class, flag(unused));
        assertNull(click(bean("NONE", "x", null, false, false)));
        assertEquals("即将开放，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickTable_nativeCodesSheetsAndDynamicLinks() {
        Intent list = click(bean("NATIVE", "JYFW", null, false, false));
        is(CommonListActivity.class, list);
        assertEquals("JYFW", list.getStringExtra("appCode"));
        // YZSGL opens the consult room with cityCode 150100, not the 150200 passed to the router.
        Intent room = click(bean("DYNAMIC", "YZSGL", "https://h5.example/y", false, false));
        is(ConsultRoomActivity.class, room);
        assertEquals("150100", room.getStringExtra("cityCode"));
        // FEVER_CONSULTING starts nothing directly, while any other DYNAMIC code opens its forward
        // URL in the browser along with its app code.
        assertNull(click(bean("DYNAMIC", "FEVER_CONSULTING", "https://h5.example/f", false, false)));
        Intent web = click(bean("DYNAMIC", "other", "https://h5.example/o?a=1", false, false));
        is(WebBrowserActivity.class, web);
        assertEquals("https://h5.example/o?a=1", web.getStringExtra("url"));
        assertEquals("other", web.getStringExtra("appCode"));

        // YSRK shows a bottom sheet whose first option only toasts coming soon.
        assertNull(click(bean("NATIVE", "YSRK", null, false, false)));
        assertNull(tap("BottomSelectDialogFragment", R.id.tv_first_option));
        assertEquals("即将开放，敬请期待！", ShadowToast.getTextOfLatestToast());

        // With ifplague false, SYFK's second option leads to a confirmation dialog, and its right
        // button opens the plague application page under appCode shuyisb.
        SpUtil.put("ifplague", false);
        click(bean("NATIVE", "SYFK", null, false, false));
        assertNull(tap("BottomSelectDialogFragment", R.id.tv_second_option));
        Intent apply = tap("CommonDialogFragment", R.id.tv_dialog_right);
        is(WebBrowserActivity.class, apply);
        assertTrue(apply.getStringExtra("url").endsWith("#/plagueApply?from=ihealth"));
        assertEquals("shuyisb", apply.getStringExtra("appCode"));
    }

    @Test
    public void flagTable_appsDialerDownloadAndPickers() {
        // jksc should reopen MainActivity with tab index 3.
        assertEquals(3, flagIndex("jksc"));
        Intent cloud = flag(bean("NATIVE", "ONLINE_CLINIC", null, false, false));
        is(SelectCloudCityActivity.class, cloud);
        assertEquals("ONLINE_CLINIC", cloud.getStringExtra("type"));

        // LXKF's sheet offers a second option that fills the dialer with a tel: URI.
        flag(bean("NATIVE", "LXKF", null, false, false));
        Intent dial = tap("BottomSelectDialogFragment", R.id.tv_second_option);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());

        // An app entrance with empty forward content toasts 下载链接不能为空 and starts nothing.
        assertNull(flag(bean("NATIVE", "jkbt", "", false, false)));
        assertEquals("下载链接不能为空", ShadowToast.getTextOfLatestToast());
        // While the package is not installed, the forward URL is opened for download. After
        // installPackage on the shadow package manager, the same entrance launches clz with
        // FLAG_ACTIVITY_NEW_TASK.
        AppEntranceBean app = bean("NATIVE", "jkqc", "https://dl.example/qc.apk", false, false);
        app.getLink().setPkg("com.example.qc");
        app.getLink().setClz("com.example.qc.Main");
        Intent download = flag(app);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.example/qc.apk", download.getDataString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.qc";
        shadowOf(host.getPackageManager()).installPackage(installed);
        Intent launchApp = flag(app);
        assertEquals("com.example.qc.Main", launchApp.getComponent().getClassName());
        assertTrue((launchApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // mjk shows a download dialog fragment instead of starting anything, while dzsbk views a
        // fixed portal URL.
        assertNull(flag(bean("NATIVE", "mjk", null, false, false)));
        dialog("DownloadMjkDialogFragment");
        Intent portal = flag(bean("NATIVE", "dzsbk", null, false, false));
        assertEquals("http://app.download-hub.example/h5.html", portal.getDataString());
    }

    /**
     * Returns the index extra of the MainActivity Intent, or -1 when the extra is absent.
     */
    private int flagIndex(String code) {
        Intent main = flag(bean("NATIVE", code, null, false, false));
        is(MainActivity.class, main);
        return main.getIntExtra("index", -1);
    }

    @Test
    public void healthPasswordGate_setExpiredOrValid() {
        // The same forward URL is checked in three health-password states: none set, set but
        // expired, and set and still valid.
        String foc = "https://h5.example/cszm?from=ihealth";
        // With no password set, the flag router asks whether to set one, and the right button
        // opens SetPasswordActivity.
        assertNull(flag(bean("DYNAMIC", "cszm", foc, false, false)));
        assertEquals("设置安全口令？", text(dialog("CommonDialogFragment"), R.id.tv_dialog_title));
        is(SetPasswordActivity.class, tap("CommonDialogFragment", R.id.tv_dialog_right));

        // A password with a validity time in the past sends the user to CheckPasswordActivity,
        // with the entrance passed as a string containing its app code.
        SpUtil.put("isHealthPwd", true);
        SpUtil.put("healthAuthenticationToken", "tk 1");
        SpUtil.put("authenticationTokenValide", "2000-01-01 00:00");
        Intent check = flag(bean("DYNAMIC", "ymjz", foc, false, false));
        is(CheckPasswordActivity.class, check);
        assertTrue(check.getStringExtra("bean").contains("ymjz"));

        // With a future validity time, the click router opens the page directly and appends
        // relationId (empty), relationType SELF, validTime and authCode to the existing query. The
        // values are form-encoded, so the space becomes + and the colon %3A, giving
        // 2999-01-01+12%3A30 and tk+1.
        SpUtil.put("authenticationTokenValide", "2999-01-01 12:30");
        Intent web = click(bean("DYNAMIC", "cszm", foc, false, false));
        is(WebBrowserActivity.class, web);
        assertEquals(foc + "&relationId=&relationType=SELF&validTime=2999-01-01+12%3A30&authCode=tk+1", web.getStringExtra("url"));
    }
}
