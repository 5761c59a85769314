/*
 * Robolectric tests for WebBrowserActivity and the handlers it answers on its BridgeWebView. open
 * and launch start the activity with url, linkType and appCode extras. send calls a handler the
 * way a page would and returns what the handler gave its callback by the time settle finishes. js
 * parses that answer as JSON, toPage finds the latest message pushed to the page for a handler,
 * and next checks which activity was started. clean empties the IM conversations and resets the
 * health-device manager before each test, because J30 and J32 seed both.
 */
package com.caldanor.nmg.jobs;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.*;
import com.caldanor.healthsharesdk.HealthShareSdk;
import com.caldanor.nmg.*;
import com.caldanor.nmg.baiduface.FaceLivenessExpActivity;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.ui.fragment.ThirdPartyAuthFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.imsdk.*;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import cn.miao.lib.*;
import cn.miao.lib.enums.DataTypeEnum;
import cn.miao.lib.model.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebJobsTest extends AppTestBase {

    /**
     * Download payload shared by the J33 steps: a pdf url, its MIME type and a title that becomes
     * the saved file name with .pdf appended.
     */
    static final String DL = "{\"url\":\"https://d.example/f.pdf\",\"type\":\"application/pdf\",\"title\":\"报告\"}";

    @Before
    public void clean() {
        TIMManager.getInstance().clear();
        MiaoApplication.getMiaoHealthManager().reset();
    }

    WebBrowserActivity open(String url, String linkType, String appCode) {
        return launch(WebBrowserActivity.class, new Intent().putExtra("url", url).putExtra("linkType", linkType).putExtra("appCode", appCode));
    }

    static BridgeWebView web(Activity a) {
        return a.findViewById(R.id.bw_bridgewebview);
    }

    static String loaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    String send(Activity a, String handler, String data) {
        // The callback may fire after handlePageMessage returns; reading r after settle gives
        // whatever the handler answered by then, or null if it has not answered.
        AtomicReference<String> r = new AtomicReference<>();
        web(a).handlePageMessage(handler, data, r::set);
        settle();
        return r.get();
    }

    JSONObject js(Activity a, String handler, String data) throws Exception {
        return new JSONObject(send(a, handler, data));
    }

    static JSONObject toPage(Activity a, String handler) throws Exception {
        List<String> m = web(a).getMessagesSentToPage();
        // Walks from the newest message backwards, so a handler that fired several times yields
        // its latest payload; null when nothing matches.
        for (int i = m.size() - 1; i >= 0; i--) {
            JSONObject o = new JSONObject(m.get(i));
            if (handler.equals(o.optString("handlerName"))) return o;
        }
        return null;
    }

    static Intent next(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the entry it returns, so successive calls check
        // successive launches in order.
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), n.getComponent().getClassName());
        return n;
    }

    @Test
    public void J27_pageLoadingModesAuthGateAndTyrz() {
        String token = signIn();
        SpUtil.put("userid", "u9");
        // With linkType NONE the url loads unchanged; isAddReferer adds the portal Referer header
        // to that load.
        WebBrowserActivity a = launch(WebBrowserActivity.class, new Intent().putExtra("url", "https://p.example/a")
                .putExtra("linkType", "NONE").putExtra("isAddReferer", true));
        assertEquals("https://p.example/a", loaded(a));
        assertEquals("https://www.health-portal.example/", shadowOf(web(a)).getLastAdditionalHttpHeaders().get("Referer"));
        // CODE_REPLACE exchanges the signed-in token for a code and puts it in place of the xxx
        // placeholder; the test server's code begins with the appCode yygh and a dash.
        a = open("https://p.example/c?x=xxx", "CODE_REPLACE", "yygh");
        assertEquals(token, awaitRequest("sso_login/api/v1/token/exchange/code").param("exchangeToken"));
        assertTrue(loaded(a).startsWith("https://p.example/c?x=yygh-"));
        // CODE_JOINT fetches a code for module huanjing when appCode is hjjk and appends it as
        // ?code=; the expected value joins the module with the hex hash of the test phone number.
        a = open("https://p.example/d", "CODE_JOINT", "hjjk");
        assertEquals("huanjing", awaitRequest("sdyjt_service/api/v1/code/fetch").field("module"));
        assertEquals("https://p.example/d?code=huanjing-" + Integer.toHexString(PHONE.hashCode()), loaded(a));
        // USER_ID appends the stored userid u9 to the url, which here ends in a slash.
        assertEquals("https://p.example/e/u9", loaded(open("https://p.example/e/", "USER_ID", "jkpg")));
        server.addOAuthApp("app1", "测试应用", "user_info", "获取昵称");
        // With isNeedThirdAuth the url is held back behind ThirdPartyAuthFragment; agreeing
        // acknowledges the grant for app1, loads the url with a code starting oc and removes the
        // fragment.
        WebBrowserActivity g = launch(WebBrowserActivity.class, new Intent().putExtra("url", "https://p.example/h")
                .putExtra("linkType", "").putExtra("appCode", "app1").putExtra("isNeedThirdAuth", true));
        assertTrue(g.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThirdPartyAuthFragment);
        assertEquals("测试应用", ((TextView) g.findViewById(R.id.tv_auth_name)).getText().toString());
        assertNull(loaded(g));
        click(g, R.id.btn_auth_agree);
        waitFor(() -> loaded(g) != null);
        assertEquals("app1", server.lastRequest("api/v2/user/oauth2/ack").field("appId"));
        assertTrue(server.isGranted(PHONE, "app1"));
        assertTrue(loaded(g).startsWith("https://p.example/h?code=oc"));
        assertNull(g.getSupportFragmentManager().findFragmentById(R.id.container));
        // For appCode TYRZ a redirect that carries code= is intercepted: the activity finishes
        // with RESULT_OK and returns abc123 as the code extra.
        WebBrowserActivity t = open("https://login.example/", "NONE", "TYRZ");
        shadowOf(web(t)).getWebViewClient().shouldOverrideUrlLoading(web(t), "https://cb.example/back?code=abc123&state=1");
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertEquals("abc123", shadowOf(t).getResultIntent().getStringExtra("code"));
        assertTrue(t.isFinishing());
    }

    @Test
    public void J28_userAndAppInfoHandlers() throws Exception {
        String token = signIn();
        SpUtil.put("userid", "u1");
        SpUtil.put("ownuserid", "u1");
        SpUtil.put("isrealauth", true);
        SpUtil.put("unique", "q1");
        SpUtil.put("cityName", "呼和浩特");
        server.setRealName(PHONE, "张三", "150102199001011234");
        server.addMember(PHONE, "李四", "WIFE", "150102199101011234", "FEMALE");
        WebBrowserActivity a = open("https://p.example/a", "NONE", null);
        JSONObject u = js(a, "getUser", "");
        // One concatenated check: ticket is the token, mobile is the test phone and userId is u1.
        assertEquals(token + PHONE + "u1", u.getString("ticket") + u.getString("mobile") + u.getString("userId"));
        JSONObject d = js(a, "getUserDetail", "");
        assertEquals("SELF", d.getString("relationType"));
        // Because userid equals ownuserid the user is the account owner, so relationType is SELF
        // and ownerUserId is null.
        assertTrue(d.isNull("ownerUserId"));
        assertEquals(token, js(a, "getToken", "").getString("token"));
        // After moving to other.example, token and ticket come back empty; loading a p.example
        // page again restores the status handlers below.
        web(a).loadUrl("https://other.example/b");
        assertEquals("", js(a, "getToken", "").getString("token"));
        assertEquals("", js(a, "getUser", "").getString("ticket"));
        web(a).loadUrl("https://p.example/c");
        assertTrue(js(a, "getLoginStatus", "").getJSONObject("data").getBoolean("loginStatic"));
        assertTrue(js(a, "getAuthStatus", "").getJSONObject("data").getBoolean("AuthStatic"));
        assertEquals("q1", js(a, "getAppId", "").getString("unique"));
        assertEquals("1.0", js(a, "getAppVersion", "").getJSONObject("data").getString("version"));
        assertTrue(js(a, "isHealthApp", "").getBoolean("isHealth"));
        assertEquals("Android", js(a, "getDeviceInfo", "").getString("platform"));
        JSONObject loc = js(a, "getLongitudeAndLatitude", "");
        assertEquals("呼和浩特36.668998", loc.getString("cityName") + loc.getString("latitude"));
        AtomicReference<String> r = new AtomicReference<>();
        // getBindList answers only after the member-list request, so the callback is captured
        // directly rather than through send; the server's SELF and WIFE relations come back as
        // display labels, in that order.
        web(a).handlePageMessage("getBindList", "", r::set);
        awaitRequest("api/v2/user/person/list/nmg");
        org.json.JSONArray items = new JSONObject(r.get()).getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("自己", items.getJSONObject(0).getString("relationType"));
        assertEquals("妻子", items.getJSONObject(1).getString("relationType"));
        r.set(null);
        // getThredCode exchanges the token for a code for the appCode in the payload and answers
        // asynchronously, hence the waitFor.
        web(a).handlePageMessage("getThredCode", "{\"appCode\":\"zz\"}", r::set);
        assertEquals("zz", awaitRequest("sso_login/api/v1/token/exchange/code").param("appId"));
        waitFor(() -> r.get() != null);
        assertTrue(new JSONObject(r.get()).getString("code").startsWith("zz-"));
        // refreshAccountInfo clears the stored real-auth flag, and afterwards posted(16) reports
        // true.
        send(a, "refreshAccountInfo", "");
        assertEquals(false, SpUtil.get("isrealauth", true));
        assertTrue(posted(16));
    }

    @Test
    public void J29_navigationHandlers() throws Exception {
        signIn();
        // openType, docId, patId and id are read back later by getTopticInfo and closeActivity,
        // and the same intent is reused for the two relaunches below.
        Intent in = new Intent().putExtra("url", "https://p.example/a").putExtra("linkType", "NONE").putExtra("openType", "1")
                .putExtra("docId", "d1").putExtra("patId", "p7").putExtra("id", 7);
        WebBrowserActivity a = launch(WebBrowserActivity.class, in);
        send(a, "openWebView", "{\"title\":\"T\",\"url\":\"https://p.example/z\",\"isShowTopTitle\":\"1\"}");
        assertEquals("https://p.example/z", next(a, WebBrowserActivity.class).getStringExtra("url"));
        send(a, "login", "");
        // login opens FacePhoneLoginActivity with from set to 0; the -1 default would show that
        // the extra was missing.
        assertEquals(0, next(a, FacePhoneLoginActivity.class).getIntExtra("from", -1));
        send(a, "auth", "");
        next(a, CheckAuthenticationActivity.class);
        send(a, "face", "");
        assertEquals("1", next(a, FaceLivenessExpActivity.class).getStringExtra("resource"));
        send(a, "callApp", "10086");
        Intent n = shadowOf(a).getNextStartedActivity();
        // callApp treats its payload as a phone number and starts a dial intent for tel:10086.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", n.getAction() + " " + n.getDataString());
        send(a, "dhccRemoteVideo", "{\"videoDataRoomAlias\":\"room1\",\"name\":\"张三\"}");
        assertEquals("room1", next(a, PexipActivity.class).getStringExtra("videoDataRoomAlias"));
        send(a, "patientInquiring", "{\"doctorId\":\"doctor12\",\"doctorName\":\"王\",\"doctorPosition\":\"主任\",\"status\":\"1\",\"patientId\":\"p1\",\"topicId\":\"t1\",\"topic\":\"x\"}");
        // The doctor prefix is stripped from the doctorId, so doctor12 becomes userId 12.
        assertEquals("12", next(a, PersonalChatActivity.class).getStringExtra("userId"));
        send(a, "invokeIM", "{\"patName\":\"张\",\"patGender\":\"男\",\"patAge\":\"30\",\"doctorId\":\"d\",\"topicId\":\"t\",\"patientId\":\"p\"}");
        n = next(a, DocChatActivity.class);
        // chatId is the patientId, and the title joins name, gender and age with spaces.
        assertEquals("p 张 男 30", n.getStringExtra("chatId") + " " + n.getStringExtra("title"));
        JSONObject topic = js(a, "getTopticInfo", "");
        // docId d1 comes back as doctord1, alongside patId and id taken from the launch intent.
        assertEquals("doctord1 p7 7", topic.getString("doctorId") + " " + topic.getString("patientId") + " " + topic.getInt("id"));
        send(a, "showLoading", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send(a, "closeLoading", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // isApplySuccess YES together with openType 1 finishes this page and opens
        // ShowCodeActivity with openType 1.
        send(a, "closeActivity", "{\"isApplySuccess\":\"YES\"}");
        assertTrue(a.isFinishing());
        assertEquals(1, next(a, ShowCodeActivity.class).getIntExtra("openType", 0));
        a = launch(WebBrowserActivity.class, in);
        // setCommontInfo finishes the activity and returns the raw payload string, unparsed, as
        // the data extra.
        send(a, "setCommontInfo", "{\"star\":5,\"content\":\"好\"}");
        assertTrue(a.isFinishing());
        assertEquals("{\"star\":5,\"content\":\"好\"}", shadowOf(a).getResultIntent().getStringExtra("data"));
        a = launch(WebBrowserActivity.class, in);
        click(a, R.id.iv_web_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void J30_imConversationsAndMessages() throws Exception {
        signIn();
        TIMMessage m = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText("hi");
        m.addElement(e);
        // Seeds one C2C conversation holding one text message before the page opens, so the list
        // is pushed to the page on load.
        TIMManager.getInstance().addConversation(TIMConversationType.C2C, "doc1").addMessage(m);
        WebBrowserActivity a = open("https://p.example/a", "NONE", null);
        String list = "[{\"convId\":\"doc1\",\"unRead\":1,\"subTitle\":\"新消息\",\"time\":\"刚刚\"}]";
        // The list pushed on load and the answer of getConversationList have the same form.
        assertEquals(list, toPage(a, "conversationListCallback").getString("data"));
        assertEquals(list, send(a, "getConversationList", ""));
        web(a).getMessagesSentToPage().clear();
        // Posting an EventMessage with code 21 makes the activity push the list again; the sent
        // messages were cleared first, so a match proves a new push.
        EventBus.getDefault().post(new EventMessage<>(21, null));
        settle();
        assertEquals(list, toPage(a, "conversationListCallback").getString("data"));
        // doctor5 loses its prefix, so the text lands as the last message of C2C conversation 5.
        send(a, "sendMessage", "{\"doctorId\":\"doctor5\",\"doctorName\":\"王\",\"doctorPosition\":\"主任\",\"comment\":\"你好\"}");
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "5").getLastMsg();
        assertEquals("你好", ((TIMTextElem) last.getElement(0)).getText());
    }

    @Test
    public void J31_scanResultsGoToThePage() throws Exception {
        signIn();
        SpUtil.put("ownuserid", "doc7");
        WebBrowserActivity a = open("https://p.example/a", "NONE", null);
        ShadowActivity sa = shadowOf(a);
        Intent res = new Intent().putExtra("result_type", 1).putExtra("result_string", "QR123");
        // A scan without payload starts ScanCameraActivity for request 1009; the scanned text goes
        // to the page through ScanCallBack with the stored ownuserid as doctorId.
        send(a, "scan", "");
        ShadowActivity.IntentForResult ir = sa.getNextStartedActivityForResult();
        assertEquals(ScanCameraActivity.class.getName(), ir.intent.getComponent().getClassName());
        assertEquals(1009, ir.requestCode);
        sa.receiveResult(ir.intent, Activity.RESULT_OK, res);
        settle();
        JSONObject msg = toPage(a, "ScanCallBack");
        assertEquals("{\"code\":\"QR123\",\"doctorId\":\"doc7\"}", msg.getString("data"));
        // The page answers that callback with ifLegal 1, and the activity then opens
        // WaitPatSelectActivity at the returned url.
        web(a).handlePageResponse(msg.getString("callbackId"), "{\"ifLegal\":1,\"title\":\"选择\",\"url\":\"https://p.example/w\",\"isShowTopTitle\":\"1\"}");
        settle();
        assertEquals("https://p.example/w", next(a, WaitPatSelectActivity.class).getStringExtra("url"));
        // With a scanCodeType the request code is 1010, and the type is echoed back instead of
        // doctorId.
        send(a, "scan", "{\"scanCodeType\":\"tjk\"}");
        ir = sa.getNextStartedActivityForResult();
        assertEquals(1010, ir.requestCode);
        sa.receiveResult(ir.intent, Activity.RESULT_OK, res);
        settle();
        assertEquals("{\"code\":\"QR123\",\"scanCodeType\":\"tjk\"}", toPage(a, "ScanCallBack").getString("data"));
    }

    @Test
    public void J32_healthDeviceHandlers() throws Exception {
        signIn();
        MiaoHealthManager m = MiaoApplication.getMiaoHealthManager();
        // Seeds a supported device and a nearby one at MAC1 with the same id and serial, so
        // listing and binding can find it.
        m.addSupportedDevice(new DeviceBean("id1", "SN1", "血压计", 1, 1));
        m.addNearbyDevice(new BindDeviceBean("id1", "SN1", null, "血压计", 1, Arrays.asList(new FunctionInfoBean(1, 1))), "MAC1");
        WebBrowserActivity a = open("https://p.example/a", "NONE", null);
        JSONObject list = js(a, "getDeviceList4Health", "{\"deviceType\":1}").getJSONObject("data");
        assertEquals("SN1", list.getJSONArray("result").getJSONObject(0).getString("device_sn"));
        String bound = "{\"data\":{\"state\":2}}", ok = "{\"data\":{\"state\":true}}";
        // link_type 1 binds the nearby device directly and answers state 2; the bound entry takes
        // MAC1 as its device number.
        assertEquals(bound, send(a, "bindDevice4Health", "{\"device_id\":\"id1\",\"device_sn\":\"SN1\",\"link_type\":1}"));
        assertEquals("MAC1", m.getBoundDevices().get(0).getDevice_no());
        JSONObject mine = js(a, "getMyDeviceList4Health", "").getJSONObject("data").getJSONArray("result").getJSONObject(0);
        assertEquals("MAC1", mine.getString("device_no"));
        assertEquals(ok, send(a, "setDeviceState4Health", "{\"device_sn\":\"SN1\",\"device_no\":\"MAC1\",\"data_source\":\"1\",\"functionType\":\"1\"}"));
        m.addReading("SN1", "MAC1", DataTypeEnum.DATA_BLOOD_PRESSURE, new BloodPressureBean(128, 85, 70));
        // With a blood-pressure reading queued for SN1 at MAC1, connectBLE4Health for type 1
        // returns systolic and diastolic in its response.
        JSONObject bp = js(a, "connectBLE4Health", "{\"deviceType\":1}").getJSONObject("data").getJSONObject("result");
        assertEquals("128/85", bp.getInt("systolic") + "/" + bp.getInt("diastolic"));
        send(a, "disconnect4Health", "");
        AtomicReference<String> r = new AtomicReference<>();
        // link_type 2 starts a scan for result with request 1008 instead, and answers only after
        // the scanned MAC2 comes back.
        web(a).handlePageMessage("bindDevice4Health", "{\"device_id\":\"id1\",\"device_sn\":\"SN1\",\"link_type\":2}", r::set);
        ShadowActivity.IntentForResult ir = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1008, ir.requestCode);
        shadowOf(a).receiveResult(ir.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "MAC2").putExtra("device_sn", "SN1"));
        settle();
        assertEquals(bound, r.get());
        // Unbinding MAC1 leaves one bound device, the MAC2 binding made by the scan.
        assertEquals(ok, send(a, "unbindDevice4Health", "{\"device_sn\":\"SN1\",\"device_no\":\"MAC1\"}"));
        assertEquals(1, m.getBoundDevices().size());
        m.addBoundDevice(new BindDeviceBean("id3", "HR1", "M3", "心率带", 1, Arrays.asList(new FunctionInfoBean(3, 1))));
        m.addReading("HR1", "M3", DataTypeEnum.DATA_HEART, new HeartBean(72));
        // For type 3 the handler's answer is null; the heart-rate reading goes to the page through
        // continuousCallback, whose data string nests data.result.
        assertNull(send(a, "connectBLE4Health", "{\"deviceType\":3}"));
        JSONObject hr = new JSONObject(toPage(a, "continuousCallback").getString("data")).getJSONObject("data");
        assertEquals(72, hr.getJSONObject("result").getInt("heart_rate"));
    }

    @Test
    public void J33_shareAndDownloadThenOpen() throws Exception {
        String token = signIn();
        WebBrowserActivity a = open("https://p.example/a", "NONE", null);
        String share = "{\"shareUrl\":\"https://s\",\"title\":\"T\",\"content\":\"C\",\"coverUrl\":\"https://c.png\"}";
        // With no com.tencent.mm package installed, getShare falls back to a system chooser whose
        // text holds the share url; once that package is installed the url goes through
        // HealthShareSdk.
        send(a, "getShare", share);
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, n.getAction());
        assertTrue(((Intent) n.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://s"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        send(a, "getShare", share);
        assertEquals("https://s", HealthShareSdk.getLastSharedUrl());
        // Grants storage permission first; downloadFile then enqueues one DownloadManager request
        // that saves to FileUtil's download file named title plus .pdf.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send(a, "downloadFile", DL);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest rq = Shadow.extract(dm.getRequest(0));
        assertEquals("https://d.example/f.pdf 报告.pdf", rq.getUri() + " " + rq.getTitle());
        File dest = FileUtil.getDownloadFile("报告.pdf");
        assertEquals(dest.getAbsolutePath(), rq.getDestination().getPath());
        // A url on another host gets no token header, while the same request against the app's
        // server carries it.
        assertFalse(rq.getRequestHeaders().toString().contains(token));
        send(a, "downloadFile", DL.replace("https://d.example/", server.baseUrl()).replace("报告", "报告2"));
        assertTrue(((ShadowDownloadManager.ShadowRequest) Shadow.extract(dm.getRequest(1))).getRequestHeaders().toString().contains(token));
        // Once the destination file exists, downloading again enqueues nothing (the count stays 2)
        // and opens the file through the file provider with the given MIME type.
        assertTrue(dest.createNewFile());
        send(a, "downloadFile", DL);
        assertEquals(2, dm.getRequestCount());
        n = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, n.getAction());
        assertEquals("content://com.caldanor.nmg.fileprovider/downloads/" + Uri.encode("报告.pdf"), n.getDataString());
        assertEquals("application/pdf", n.getType());
    }
}
