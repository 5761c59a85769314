/*
 * Tests the refusal and failure paths of the in-app web browser. Each test signs in or stays
 * signed out, launches WebBrowserActivity through open, drives the page bridge through send, and
 * then checks toasts, started activities, the URL that was loaded and the requests the server
 * recorded. The @Before step clears shared singletons so that state from one test cannot leak into
 * the next.
 */
package com.caldanor.nmg.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.R;
import com.caldanor.nmg.ui.activity.FacePhoneLoginActivity;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.ui.fragment.ThirdPartyAuthFragment;
import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.miao.lib.MiaoApplication;
import cn.miao.lib.MiaoHealthManager;
import cn.miao.lib.model.BindDeviceBean;
import cn.miao.lib.model.FunctionInfoBean;

import static com.caldanor.nmg.jobs.WebJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebRulesTest extends AppTestBase {

    @Before
    public void clean() {
        TIMManager.getInstance().clear();
        // The Miao manager is one static instance, so reset is needed. Without it, SN1 marked as
        // bound to another user, or any bound device, would carry over into later tests.
        MiaoApplication.getMiaoHealthManager().reset();
    }

    WebBrowserActivity open(String url, String linkType, String appCode, boolean auth) {
        return launch(WebBrowserActivity.class, new Intent().putExtra("url", url).putExtra("linkType", linkType)
                .putExtra("appCode", appCode).putExtra("isNeedThirdAuth", auth));
    }

    /**
     * Returns the handler's reply, or null when the handler never answers. For example, the
     * signed-in getBindList call below yields null.
     */
    String send(Activity a, String handler, String data) {
        AtomicReference<String> r = new AtomicReference<>();
        web(a).handlePageMessage(handler, data, r::set);
        // The reply is read only after settle(), so a callback that fires after handlePageMessage
        // returns is still captured.
        settle();
        return r.get();
    }

    @Test
    public void notLoggedIn_pageSeesItAndSendsToLogin() throws Exception {
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        assertFalse(new JSONObject(send(a, "getLoginStatus", "")).getJSONObject("data").getBoolean("loginStatic"));
        send(a, "login", "");
        next(a, FacePhoneLoginActivity.class);
        // With an app code and an empty link type, a signed-out user gets a toast and a finished
        // activity instead of a page.
        WebBrowserActivity o = open("https://p.example/b", "", "app1", false);
        waitFor(o::isFinishing);
        assertEquals("获取三方授权信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(o));
    }

    @Test
    public void thirdPartyGate_refusedOrNotGrantedLoadsNothing() {
        signIn();
        server.addOAuthApp("app1", "测试应用", "user_info", "获取昵称");
        WebBrowserActivity a = open("https://p.example/h", "", "app1", true);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThirdPartyAuthFragment);
        // Refusing on the ThirdPartyAuthFragment closes the screen without loading the page or
        // recording a grant on the server.
        click(a, R.id.btn_auth_refuse);
        assertTrue(a.isFinishing());
        assertNull(loaded(a));
        assertFalse(server.isGranted(PHONE, "app1"));
        // CODE_JOINT with the consent flag off and no grant fails the same way as the signed-out
        // case.
        WebBrowserActivity j = open("https://p.example/j", "CODE_JOINT", "app1", false);
        waitFor(j::isFinishing);
        assertEquals("获取三方授权信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(j));
        server.grant(PHONE, "app1");
        // Once the grant exists, the consent fragment is skipped. Because the URL already has
        // "?a=1", the code is joined with "&" and starts with "oc".
        WebBrowserActivity g = open("https://p.example/g?a=1", "", "app1", true);
        waitFor(() -> loaded(g) != null);
        assertNull(g.getSupportFragmentManager().findFragmentById(R.id.container));
        assertTrue(loaded(g).startsWith("https://p.example/g?a=1&code=oc"));
    }

    @Test
    public void otherAppCodesLoadTheUrlAsGiven() {
        signIn();
        // For app code "abc", neither CODE_REPLACE nor USER_ID changes the URL, and no
        // code-exchange request is sent.
        assertEquals("https://p.example/c?x=xxx", loaded(open("https://p.example/c?x=xxx", "CODE_REPLACE", "abc", false)));
        assertEquals("https://p.example/e/", loaded(open("https://p.example/e/", "USER_ID", "abc", false)));
        assertNull(server.lastRequest("sso_login/api/v1/token/exchange/code"));
    }

    @Test
    public void emptyConversationsAndUnauthenticatedBindList() {
        signIn();
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        // An empty conversation list is answered directly as "[]", and no conversationListCallback
        // message is pushed to the page.
        assertEquals("[]", send(a, "getConversationList", ""));
        for (String m : web(a).getMessagesSentToPage()) {
            assertFalse(m.contains("conversationListCallback"));
        }
        assertNull(send(a, "getBindList", ""));
        assertNull(server.lastRequest("api/v2/user/person/list/nmg"));
    }

    @Test
    public void scanRejectedOrUnknownType() throws Exception {
        signIn();
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        ShadowActivity sa = shadowOf(a);
        // An unknown scanCodeType only shows the upgrade toast and starts no scanner.
        send(a, "scan", "{\"scanCodeType\":\"xyz\"}");
        assertEquals("请升级新版蒙健康", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivityForResult());
        send(a, "scan", "");
        ShadowActivity.IntentForResult ir = sa.getNextStartedActivityForResult();
        sa.receiveResult(ir.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "BAD"));
        settle();
        // Started activities are cleared here so that the final assertNull checks only what
        // follows the page's ifLegal 0 reply to the ScanCallBack callbackId.
        sa.clearNextStartedActivities();
        web(a).handlePageResponse(toPage(a, "ScanCallBack").getString("callbackId"), "{\"ifLegal\":0}");
        settle();
        assertEquals("扫码不合法", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivity());
    }

    @Test
    public void deviceBindAndStateFailures() {
        signIn();
        MiaoHealthManager m = MiaoApplication.getMiaoHealthManager();
        List<FunctionInfoBean> f = new ArrayList<>();
        f.add(new FunctionInfoBean(1, 1));
        m.addNearbyDevice(new BindDeviceBean("id1", "SN1", null, "血压计", 1, f), "MAC1");
        // MAC1 of model SN1 is in range but taken by another user, and no device of model SNX is
        // in range.
        m.setBoundToOtherUser("SN1", "MAC1");
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        // Scanning for SNX finds no unit, so the result is state 0. For SN1, checkDevice answers
        // 3, so the result is state 3 and nothing gets bound.
        assertEquals("{\"data\":{\"state\":0}}", send(a, "bindDevice4Health", "{\"device_id\":\"id1\",\"device_sn\":\"SNX\",\"link_type\":1}"));
        assertEquals("{\"data\":{\"state\":3}}", send(a, "bindDevice4Health", "{\"device_id\":\"id1\",\"device_sn\":\"SN1\",\"link_type\":1}"));
        assertTrue(m.getBoundDevices().isEmpty());
        assertEquals("{\"data\":{\"state\":false}}", send(a, "setDeviceState4Health", "{\"device_sn\":\"SN1\",\"device_no\":\"MAC1\",\"data_source\":1,\"functionType\":1}"));
        assertEquals("{\"data\":{\"state\":false}}", send(a, "unbindDevice4Health", "{\"device_sn\":\"SN1\",\"device_no\":\"MAC1\"}"));
    }

    @Test
    public void downloadWithoutStoragePermission() {
        signIn();
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        send(a, "downloadFile", DL);
        assertEquals(2000, shadowOf(a).getLastRequestedPermission().requestCode);
        // A result of -1 means the storage permission was denied. The download must then stop at
        // the toast, with no request enqueued in DownloadManager.
        a.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        settle();
        assertEquals("请手动开启存储权限，否则将不能下载文件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void backGoesThroughPageHistoryFirst() {
        signIn();
        WebBrowserActivity a = open("https://p.example/a", "NONE", null, false);
        shadowOf(web(a)).setCanGoBack(true);
        // When the WebView has history, the back icon calls goBack exactly once and the activity
        // stays open. Without history, back finishes the activity.
        click(a, R.id.iv_web_back);
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web(a)).setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
