/*
 * Robolectric tests for the home feed and the screens it routes to. Each test seeds data on the
 * inherited test server, launches an activity and waits for the expected request. It then asserts
 * on laid-out rows and on the Intent the activity started. The private helpers force a
 * RecyclerView to lay out so view holders exist, read TextViews, launch activities with string
 * extras and tap entries in a list nested inside another list's row. Location changes are
 * simulated by posting event code 12 on the default EventBus, and the home screen is expected to
 * answer with a new home request.
 */
package com.caldanor.nmg.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.LinkBean;
import com.caldanor.nmg.bean.LocationBean;
import com.caldanor.nmg.cloud.activity.CloudMainActivity;
import com.caldanor.nmg.server.NmgServer;
import com.caldanor.nmg.ui.activity.*;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import me.haowen.textbanner.TextBanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {
    /**
     * Home feed endpoint path, used to find the home request among those the server recorded and
     * read its cityCode parameter.
     */
    private static final String HOME = "oss_service/api/v1/home/entirety";

    /**
     * Shorthand for NmgServer.entrance that passes code twice with an empty second argument. Its
     * parameters follow the order of NavigationRulesTest.bean: type, app code, forward content,
     * need-login and need-auth.
     */
    private static Map<String, Object> e(String type, String code, String foc, boolean login, boolean auth) {
        return NmgServer.entrance(code, "", type, code, foc, login, auth);
    }

    /**
     * Measures and lays out the list at an exact 1080 by 8000 px first, so adapter data is bound
     * into view holders. findViewHolderForAdapterPosition returns null for a position with no
     * holder, and reading itemView would then throw. The tall height lets deep positions, such as
     * row 10 of the notices list, get a holder.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Card rows keep their own entry list under card_model_list; returning it lets tests count and
     * tap single entrances inside a row.
     */
    private static RecyclerView inner(RecyclerView rv, int pos) {
        return row(rv, pos).findViewById(R.id.card_model_list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Reads the activity's next started Intent via started and fails with the expected simple name
     * when nothing opened. It compares full class names, and callers then read extras from the
     * returned Intent.
     */
    private Intent opened(Activity a, Class<?> expected) {
        Intent next = started(a);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * extras are read as key, value pairs, so the array must have an even length. The Intent is
     * explicit for c and built on the application context.
     */
    private <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return launch(c, i);
    }

    /**
     * Settles after the click so any navigation triggered by the entry has run before the caller
     * checks started intents.
     */
    private void tap(RecyclerView outer, int rowPos, int entryPos) {
        row(inner(outer, rowPos), entryPos).performClick();
        settle();
    }

    /**
     * Posts event code 12 with a LocationBean, the same code and payload type that J05 in
     * ShellJobsTest expects the app to post after a real fix.
     */
    private void locate(String cityCode, String cityName) {
        LocationBean location = new LocationBean();
        location.setCityCode(cityCode);
        location.setCityName(cityName);
        EventBus.getDefault().post(new EventMessage<>(12, location));
    }

    @Test
    public void J10_homeShowsTemplatesNoticesAndRoutesTaps() {
        // Five templates are seeded but only four home rows are expected: row 1 holds the notice
        // banner and row 2 holds the 其他服务 card, whose DYNAMIC entry carries a forward URL.
        server.addHomeTemplate("BANNER", null, e("NONE", "b1", null, false, false));
        server.addHomeTemplate("IMPORT_MSG", null);
        server.addHomeTemplate("OTHER_SERVICE", "其他服务", e("DYNAMIC", "wz", "https://h5.example/wz?a=1", false, false));
        server.addHomeTemplate("recomment", "推荐", e("NONE", "r1", null, false, false));
        server.addHomeTemplate("CITY_APP", "城市应用", e("NONE", "c1", null, false, false));
        // The notice is filed under 150100, and the article list request is expected to use that
        // code while the home request uses 0471.
        server.addNotice("150100", "停水通知", "CONTENT", null);
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("0471", awaitRequest(HOME).param("cityCode"));
        RecyclerView home = main.findViewById(R.id.rv_home_list);
        // The feed arrives asynchronously, so the test waits for the adapter count instead of
        // asserting right after launch.
        waitFor(() -> home.getAdapter().getItemCount() == 4);
        assertEquals("其他服务", text(row(home, 2), R.id.tv_model_name));
        // Tapping entry 0 of row 2 should open the browser with the DYNAMIC forward URL passed
        // through unchanged, query string included.
        tap(home, 2, 0);
        assertEquals("https://h5.example/wz?a=1", opened(main, WebBrowserActivity.class).getStringExtra("url"));

        assertEquals("150100", awaitRequest("api/v2/article/list").param("cityCode"));
        // The banner's child at index 1, not the first child, is the view checked for the notice
        // title and clicked to open the notices page.
        TextView notice = (TextView) ((TextBanner) row(home, 1).findViewById(R.id.tb_import_msg)).getChildAt(1);
        assertEquals("停水通知", notice.getText().toString());
        notice.performClick();
        opened(main, ActivityInform.class);

        // A new city should trigger a second home request with cityCode 0472 and show 包头 in the
        // header.
        locate("0472", "包头");
        waitFor(() -> "0472".equals(server.lastRequest(HOME).param("cityCode")));
        assertEquals("包头", text(main, R.id.tv_home_city));
    }

    @Test
    public void J10_homeEmptyThenFailedShowsStateWithRetry() {
        // With no templates seeded, the first home response is empty and the load container should
        // show 暂无数据.
        MainActivity main = launch(MainActivity.class, null);
        awaitRequest(HOME);
        View box = main.findViewById(R.id.home_load_container);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("暂无数据", text(box, R.id.tv_load_state));
        // After the server stops, the reload triggered by the location event fails, which should
        // replace the message and reveal the retry button.
        server.stop();
        locate("0473", null);
        waitFor(() -> box.findViewById(R.id.tv_load_retry).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请稍后重试", text(box, R.id.tv_load_state));
    }

    @Test
    public void J11_entranceClickOpensConsultRoomCards() {
        signIn();
        // With a session and authStatus saved, the grid entries are expected to open their pages
        // directly rather than stopping at a gate.
        SpUtil.put("authStatus", "TRUE");
        // The room is opened with cityCode 150200, and both targets below are expected to receive
        // it as their type extra.
        ConsultRoomActivity room = open(ConsultRoomActivity.class, "cityCode", "150200", "title", "问诊", "appCode", "ONLINE_CLINIC");
        RecyclerView grid = room.findViewById(R.id.rv_list);
        row(grid, 1).performClick();
        Intent model = opened(room, CloudModelActivity.class);
        assertEquals("fever", model.getStringExtra("model"));
        assertEquals("150200", model.getStringExtra("type"));
        row(grid, 5).performClick();
        assertEquals("150200", opened(room, ConsultRegisterActivity.class).getStringExtra("type"));

        // The JYFW list gets no cityCode extra, and its first service is expected to open
        // registration with type 150100 instead.
        CommonListActivity jyfw = open(CommonListActivity.class, "appCode", "JYFW", "title", "就医服务");
        RecyclerView services = jyfw.findViewById(R.id.rv_list);
        assertEquals(3, services.getAdapter().getItemCount());
        row(services, 0).performClick();
        assertEquals("150100", opened(jyfw, ConsultRegisterActivity.class).getStringExtra("type"));
    }

    @Test
    public void J12_homeEntrancesRouteByFlagTable() {
        signIn();
        // One card holds three NATIVE entrances: the first needs login and auth, the second only
        // login, the third neither. The test signs in but saves no authStatus.
        server.addHomeTemplate("OTHER_SERVICE", "服务", e("NATIVE", "JKMSL", null, true, true),
                e("NATIVE", "ONLINE_CLINIC", null, true, false), e("NATIVE", "YQFK", null, false, false));
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView home = main.findViewById(R.id.rv_home_list);
        waitFor(() -> home.getAdapter().getItemCount() == 1);
        tap(home, 0, 0);
        // JKMSL should go to the model-city picker, carrying the app code both as the type extra
        // and inside the serialized LinkBean.
        Intent city = opened(main, SelectModelCityActivity.class);
        assertEquals("JKMSL", city.getStringExtra("type"));
        assertEquals("JKMSL", ((LinkBean) city.getSerializableExtra("linkBean")).getAppCode());
        tap(home, 0, 1);
        assertEquals("ONLINE_CLINIC", opened(main, SelectCloudCityActivity.class).getStringExtra("type"));
        tap(home, 0, 2);
        // YQFK should open the consult room with cityCode 150100 even though no city was picked.
        Intent room = opened(main, ConsultRoomActivity.class);
        assertEquals("150100", room.getStringExtra("cityCode"));
        assertEquals("YQFK", room.getStringExtra("appCode"));
    }

    @Test
    public void J13_allAppsListsEntrancesAndRoutesTaps() {
        // Three templates are seeded but two rows are expected: 主要功能 first and the CITY_APP card
        // second, so the recomment card does not appear on this screen.
        server.addHomeTemplate("OTHER_SERVICE", "主要功能", e("NONE", "f1", null, false, false), e("NONE", "f2", null, false, false));
        server.addHomeTemplate("recomment", "推荐", e("NONE", "r1", null, false, false));
        server.addHomeTemplate("CITY_APP", "城市应用", e("DYNAMIC", "c1", "https://h5.example/c1", false, false));
        AllAppEntranceActivity all = launch(AllAppEntranceActivity.class, null);
        // This screen's home request is expected with cityCode 0531.
        assertEquals("0531", awaitRequest(HOME).param("cityCode"));
        RecyclerView rv = all.findViewById(R.id.all_app_entrance_recycler_view);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("主要功能", text(row(rv, 0), R.id.tv_model_name));
        assertEquals(2, inner(rv, 0).getAdapter().getItemCount());
        // Entry f2 has type NONE, so tapping it should only show the coming-soon toast.
        tap(rv, 0, 1);
        assertEquals("即将开放，敬请期待！", ShadowToast.getTextOfLatestToast());
        tap(rv, 1, 0);
        assertEquals("https://h5.example/c1", opened(all, WebBrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void J14_noticesPageLoadMoreRefreshAndTap() {
        // One notice belongs to another city and must not appear. The 12 notices for 150100 span
        // two pages of 10, and 链接公告, added last, is expected first in the list.
        server.addNotice("150200", "别的城市", "CONTENT", null);
        for (int i = 1; i <= 11; i++) {
            server.addNotice("150100", "公告" + i, "CONTENT", null);
        }
        String newest = server.addNotice("150100", "链接公告", "URL", "https://h5.example/notice");
        ActivityInform inform = launch(ActivityInform.class, null);
        // Pages are zero-based, so the first request asks for page 0 with size 10.
        NmgServer.Request first = awaitRequest("api/v2/article/list");
        assertEquals("0", first.param("page"));
        assertEquals("10", first.param("size"));
        RecyclerView rv = inform.findViewById(R.id.rv_dashView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(10, adapter.getData().size());
        // With the server stopped, laying out row 9 (the last loaded item) should trigger
        // load-more. The request fails and leaves a footer at position 10 reading 加载失败，请点我重试.
        server.stop();
        row(rv, 9);
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) row(rv, 10)).getText().toString()));
        // Restarting the server and pointing ServiceManager's base URL property at its new address
        // lets the footer click retry. The retry fetches page 1 and adds the remaining 2 notices,
        // for 12 in total.
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, server.start());
        row(rv, 10).performClick();
        row(rv, 10);
        waitFor(() -> server.requestCount("api/v2/article/list") == 2 && adapter.getData().size() == 12);
        assertEquals("1", server.lastRequest("api/v2/article/list").param("page"));

        // Row 0 is the URL notice, so its id is passed on, and the inform page launched from that
        // Intent should load the notice link into its WebView.
        row(rv, 0).performClick();
        Intent notice = opened(inform, InformWebViewActivity.class);
        assertEquals(newest, notice.getStringExtra("id"));
        InformWebViewActivity page = launch(InformWebViewActivity.class, notice);
        waitFor(() -> "https://h5.example/notice".equals(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()));

        ((SmartRefreshLayout) inform.findViewById(R.id.dashRefresh)).autoRefresh();
        // The autoRefresh above should post event code 9. After 1000 ms on the main looper, a
        // third list request reloads page 0 and cuts the data back to 10 items.
        assertTrue(posted(9));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> server.requestCount("api/v2/article/list") == 3 && adapter.getData().size() == 10);
        assertEquals("0", server.lastRequest("api/v2/article/list").param("page"));
    }

    @Test
    public void J15_plagueCountiesGroupedByCity() {
        // Three counties in two cities: the list should group them into one row per city, with
        // 赤峰市's two counties in its inner list.
        server.addPlagueArea("DANGER_EPIDEMIC", "赤峰市", "巴林左旗");
        server.addPlagueArea("DANGER_EPIDEMIC", "赤峰市", "巴林右旗");
        server.addPlagueArea("DANGER_EPIDEMIC", "通辽市", "科尔沁区");
        PlagueCountyListActivity a = open(PlagueCountyListActivity.class, "type", "DANGER_EPIDEMIC");
        // The type extra is sent as the typ request parameter, and the screen title is chosen by
        // that type.
        assertEquals("DANGER_EPIDEMIC", awaitRequest("api/v2/rat/mark/area/group").param("typ"));
        assertEquals("已发布鼠疫预警地区", text(a, R.id.tv_centerTitle));
        RecyclerView rv = a.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("赤峰市", text(row(rv, 0), R.id.tv_model_name));
        assertEquals(2, inner(rv, 0).getAdapter().getItemCount());

        // No areas are seeded for NATURAL, so this screen should reach the empty state under its
        // own title.
        PlagueCountyListActivity none = open(PlagueCountyListActivity.class, "type", "NATURAL");
        assertEquals("鼠疫自然疫源地旗县名单", text(none, R.id.tv_centerTitle));
        View box = none.findViewById(R.id.health_code_load_container);
        waitFor(() -> "暂无数据".equals(text(box, R.id.tv_load_state)) && box.getVisibility() == View.VISIBLE);
    }

    @Test
    public void J16_mutualProvincesOrNoData() {
        // With no provinces seeded, the screen shows a 暂无数据 toast and an empty list. A fresh
        // launch after seeding two provinces lists both in insertion order.
        MutualProvinceActivity empty = launch(MutualProvinceActivity.class, null);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_mutual_province)).getAdapter().getItemCount());
        server.addMutualProvince("北京市");
        server.addMutualProvince("天津市");
        RecyclerView rv = launch(MutualProvinceActivity.class, null).findViewById(R.id.rv_mutual_province);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("天津市", text(row(rv, 1), R.id.tv_province_name));
    }

    @Test
    public void J17_cityPickersStoreCodeAndRoute() {
        signIn();
        // The YYGH picker lists 12 cities. Position 2 is not open yet, but its code 150300 is
        // still saved to selectedAdressCode before the toast.
        SelectModelCityActivity yygh = open(SelectModelCityActivity.class, "type", "YYGH");
        RecyclerView rv = yygh.findViewById(R.id.rv_city_list);
        assertEquals(12, rv.getAdapter().getItemCount());
        row(rv, 2).performClick();
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals("150300", SpUtil.get("selectedAdressCode", ""));
        // Position 0 first requests a token with citycode 150100, then opens its portal in the
        // browser with appCode YYGH and finishes the picker.
        row(rv, 0).performClick();
        assertEquals("150100", awaitRequest("api/v2/user/cas/put/token/2bn").param("citycode"));
        Intent web = opened(yygh, WebBrowserActivity.class);
        assertTrue(web.getStringExtra("url").startsWith("https://0471.portal.example/"));
        assertEquals("YYGH", web.getStringExtra("appCode"));
        assertTrue(yygh.isFinishing());
        SelectModelCityActivity hulunbuir = open(SelectModelCityActivity.class, "type", "YYGH");
        // Position 8 uses a portal on port 9443. The test waits for the second token request, then
        // settles before checking the browser Intent.
        row(hulunbuir.findViewById(R.id.rv_city_list), 8).performClick();
        waitFor(() -> server.requestCount("api/v2/user/cas/put/token/2bn") == 2);
        settle();
        assertTrue(opened(hulunbuir, WebBrowserActivity.class).getStringExtra("url").startsWith("https://0470.portal.example:9443/"));

        // For JKMSL, position 3 saves 150400 and leads to the authentication check instead of a
        // web page.
        SelectModelCityActivity jkmsl = open(SelectModelCityActivity.class, "type", "JKMSL");
        row(jkmsl.findViewById(R.id.rv_city_list), 3).performClick();
        assertEquals("150400", SpUtil.get("selectedAdressCode", ""));
        opened(jkmsl, CheckAuthenticationActivity.class);

        // The cloud picker saves a four-digit code under CLOUD_ADCODE (1502 for position 1) and
        // opens the cloud main screen.
        SelectCloudCityActivity cloud = open(SelectCloudCityActivity.class, "type", "ONLINE_CLINIC");
        row(cloud.findViewById(R.id.rv_city_list), 1).performClick();
        assertEquals("1502", SpUtil.get("CLOUD_ADCODE", ""));
        opened(cloud, CloudMainActivity.class);
    }

    /**
     * Answers a for-result scan with RESULT_OK, result_type 1 and the raw text under
     * result_string, then settles. Robolectric's peekNextStartedActivity leaves the Intent queued,
     * so opened can still assert on it afterwards.
     */
    private Intent scanned(Activity a, IntentForResult scan, String result) {
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", result));
        settle();
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void J18_consultRoomGridScansAndEpidemicStatus() {
        signIn();
        // A real name for PHONE plus the saved authStatus let the room load both epidemic statuses
        // on open.
        server.setRealName(PHONE, "张三", "150102199001011234");
        SpUtil.put("authStatus", "TRUE");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConsultRoomActivity room = open(ConsultRoomActivity.class, "cityCode", "150100", "title", "疫情防控", "appCode", "YQFK");
        // Opening YQFK should make two card/register requests, set ifplague and ifcorona to true
        // and reveal the trip registration row.
        waitFor(() -> server.requestCount("api/v2/card/register") == 2 && Boolean.TRUE.equals(SpUtil.get("ifplague", false)));
        assertEquals(true, SpUtil.get("ifcorona", false));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_trip_info_registration).getVisibility());
        RecyclerView grid = room.findViewById(R.id.rv_list);
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        assertEquals("xgzs", opened(room, WebBrowserActivity.class).getStringExtra("appCode"));
        click(room, R.id.ll_public_record);
        Intent record = opened(room, WebBrowserActivity.class);
        assertEquals("CXDJJL", record.getStringExtra("appCode"));
        assertTrue(record.getStringExtra("url").endsWith("#/orgRecord?from=ihealth"));

        row(grid, 0).performClick();
        // Grid position 0 should start the scanner for result with request code 1000.
        IntentForResult scan = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(ScanCameraActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1000, scan.requestCode);
        // A short code is rejected with a toast, while the 64-character code followed by :1 is
        // accepted and forwarded as the result extra.
        scanned(room, scan, "short:1");
        assertEquals("请扫描正确的健康码", ShadowToast.getTextOfLatestToast());
        // new char[64] holds 64 NUL characters; replacing each with 'a' and appending :1 gives a
        // 66-character code.
        String code = new String(new char[64]).replace('\0', 'a') + ":1";
        assertEquals(code, scanned(room, scan, code).getStringExtra("result"));
        opened(room, EpidemicPreventionInfoCodeActivity.class);

        // ll_scan_code first shows a confirmation dialog, and its right button starts the scanner
        // with request code 1001.
        click(room, R.id.ll_scan_code);
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"))
                .getView().findViewById(R.id.tv_dialog_right).performClick();
        settle();
        IntentForResult register = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(1001, register.requestCode);
        // A register_qrcode result should send a third card/register request with the room's
        // cityCode as a header, then open the SYSDJM page with operationid=ABC in its query.
        scanned(room, register, "register_qrcode:ABC");
        // The second condition waits until the next started Intent is no longer the scanner, so
        // the check below sees the page opened after the upload.
        waitFor(() -> server.requestCount("api/v2/card/register") == 3
                && !ScanCameraActivity.class.getName().equals(shadowOf(room).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals("150100", server.lastRequest("api/v2/card/register").header("cityCode"));
        Intent health = opened(room, WebBrowserActivity.class);
        assertEquals("SYSDJM", health.getStringExtra("appCode"));
        assertTrue(health.getStringExtra("url").contains("&operationid=ABC&"));
    }

    @Test
    public void J19_userCenterShowsSavedLoginOrLoginEntry() {
        // Before sign-in, the center tab shows only the login entry, which opens face/phone login.
        MainActivity main = launch(MainActivity.class, null);
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(2, nav.getMenu().size());
        nav.setSelectedItemId(R.id.navigation_center);
        settle();
        View login = main.findViewById(R.id.tv_user_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        opened(main, FacePhoneLoginActivity.class);

        signIn();
        SpUtil.put("ownusername", "张三");
        SpUtil.put("ownusermobile", PHONE);
        // Event code 1, sent after a name and mobile are saved, should refresh the center tab with
        // them and hide the login entry.
        EventBus.getDefault().post(new EventMessage<>(1));
        settle();
        assertEquals("张三", text(main, R.id.tv_user_name));
        assertEquals(PHONE, text(main, R.id.tv_user_phone));
        assertEquals(View.GONE, login.getVisibility());
    }
}
