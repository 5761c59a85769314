/*
 * Robolectric tests for the app shell around MainActivity: splash countdown, tabs and
 * back-to-exit, version and cache checks, session restore, location, deep links, IM events, photo
 * cropping and fragment hosting. Activities start through a local open that records each
 * ActivityController, and closeActivities destroys them in reverse order after the test. Location,
 * push alias and IM manager state are reset around every test. Results are read through SpUtil,
 * the server's recorded requests, recorded EventBus messages and Robolectric shadows of toasts,
 * notifications and downloads.
 */
package com.caldanor.nmg.jobs;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.FileOpenUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.*;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.LocationBean;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.ui.fragment.FragmentHomeV2;
import com.caldanor.nmg.ui.fragment.FragmentUserCenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.TUIKit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShellJobsTest extends AppTestBase {

    /**
     * Controllers in opening order: closeActivities walks the list backwards, and J09 pauses and
     * stops every entry.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    @After
    public void resetStandIns() {
        AMapLocationClient.setLastKnownLocation(null);
        JPushInterface.deleteAlias(null, 0);
        TIMManager.getInstance().clear();
    }

    @After
    public void closeActivities() {
        // Closing newest first tears activities down in the reverse of the order they were opened.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
    }

    /** Like launch, but destroyed after the test, so it leaves no EventBus subscriber. */
    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // A null intent becomes an empty one, and setClass always aims it at type on the
        // application context, replacing any component already set. setup() takes the activity
        // through create, start and resume before the looper settles.
        intent = intent == null ? new Intent() : intent;
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(getApplication(), type)).setup();
        opened.add(controller);
        settle();
        return controller;
    }

    /**
     * Advances the main looper clock by ms, running delayed posts that fall due, which the
     * countdown and delayed-restart checks rely on.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the payload of the first recorded message with that code, scanning in recording
     * order, and fails the test when none matches.
     */
    Object dataOf(int code) {
        for (EventMessage<?> m : events) {
            if (m.getCode() == code) {
                return m.getData();
            }
        }
        throw new AssertionError("no event " + code);
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void J01_splashCountsDownOrSkipsToMain() {
        SplashActivity splash = open(SplashActivity.class, null).get();
        TextView skip = splash.findViewById(R.id.tv_skip);
        String first = skip.getText().toString();
        // The label starts at 跳过 3 or 跳过 4 and should drop by one after 1000 ms. charAt(3) is the
        // digit after 跳过 and a space, and subtracting '1' gives that digit minus one, e.g. '4' -
        // '1' = 3.
        assertTrue(first.matches("跳过 [34]"));
        idleFor(1000);
        assertEquals("跳过 " + (first.charAt(3) - '1'), skip.getText().toString());
        assertNull(started(splash));
        // Nothing starts mid-countdown; after 3000 ms more, MainActivity opens, the splash
        // finishes and isFirstInstall is cleared.
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), target(started(splash)));
        assertTrue(splash.isFinishing() && !(boolean) SpUtil.get("isFirstInstall", true));

        // A second splash with isFirstInstall set again goes to MainActivity at once when skip is
        // clicked, with the same effects.
        SpUtil.put("isFirstInstall", true);
        SplashActivity second = open(SplashActivity.class, null).get();
        click(second, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), target(started(second)));
        assertTrue(second.isFinishing() && !(boolean) SpUtil.get("isFirstInstall", true));
    }

    @Test
    public void J02_mainTabsSwitchAndDoubleBackExits() {
        MainActivity main = open(MainActivity.class, null).get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        assertEquals(2, pager.getAdapter().getCount());
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertTrue(tabs.stream().anyMatch(f -> f instanceof FragmentHomeV2) && tabs.stream().anyMatch(f -> f instanceof FragmentUserCenter));
        click(main, R.id.navigation_center);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.navigation_center, nav.getSelectedItemId());
        // Paging the ViewPager back to 0 should check the home item, the reverse of the
        // click-driven sync above.
        pager.setCurrentItem(0);
        assertTrue(nav.getMenu().findItem(R.id.navigation_home).isChecked());

        // The first back press only toasts and keeps the activity; a second press finishes it.
        main.onBackPressed();
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // An index extra of 1 opens MainActivity on the second tab.
        MainActivity second = open(MainActivity.class, new Intent().putExtra("index", 1)).get();
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void J03_newerVersionOffersDownload() {
        // The APK URL is built from the server's base URL property, so the queued download can be
        // matched exactly below.
        String apk = System.getProperty("nmg.base_url") + "nmg.apk";
        // Version code 1000 with update text 修复问题 should set isUptate, store the latest version
        // and show the update dialog. The dialog's right button queues one DownloadManager request
        // for the APK URL.
        server.setVersion("1.0.0", 1000, apk, "修复问题", false, 0);
        MainActivity main = open(MainActivity.class, null).get();
        assertEquals("iHealth", awaitRequest("api/v2/channel/version/current").param("name"));
        assertEquals(true, SpUtil.get("isUptate", false));
        assertEquals(1000, MyApplication.getInstance().getLatestVersion().getVersionCode());
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        assertEquals("修复问题", ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.getDialog().findViewById(R.id.tv_dialog_right).performClick();
        settle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        assertEquals(apk, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void J03_newerCacheCodeClearsAccountAndWebCache() {
        signIn();
        CookieManager.getInstance().setCookie("http://h5.example/", "sid=1");
        // A served cache code of 5 should be saved under webviewVersion, with the login flag,
        // h_token and the WebView cookie set above cleared.
        server.setVersion("1.0.0", 0, "", "", false, 5);
        open(MainActivity.class, null).get();
        waitFor(() -> Integer.valueOf(5).equals(SpUtil.get("webviewVersion", 0)));
        assertEquals(false, SpUtil.get("isrealogin", true));
        assertNull(SpUtil.get("h_token", null));
        assertNull(CookieManager.getInstance().getCookie("http://h5.example/"));
    }

    @Test
    public void J04_sessionRestoreAndLoginEvent() {
        // With a saved session and user id, startup should set the push alias to that id, check
        // the token at the SSO endpoint and restore the login flag, token and user hash.
        String token = signIn();
        SpUtil.put("ownuserid", "u-1");
        server.setHealthPassword(PHONE, true);
        MainActivity main = open(MainActivity.class, null).get();
        assertEquals("u-1", JPushInterface.getAlias());
        awaitRequest("sso_authenticate/api/v1/auth/token/" + token);
        waitFor(() -> !"".equals(SpUtil.get("useridHashcode", "")));
        assertEquals(true, SpUtil.get("isrealogin", false));
        assertEquals(token, SpUtil.get("h_token", ""));

        SpUtil.put("ownusername", "张三");
        // The count is taken before event code 1, so the wait below proves that a new token/auth
        // request followed the login event.
        int hashRequests = server.requestCount("api/v2/user/token/auth");
        EventBus.getDefault().post(new EventMessage<>(1));
        waitFor(() -> Boolean.TRUE.equals(SpUtil.get("isHealthPwd", false)));
        waitFor(() -> server.requestCount("api/v2/user/token/auth") > hashRequests);
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void J05_locationStoredAndPosted() {
        // For a fix in 包头市 with adCode 150203, the app should save the coordinates and codes and
        // store the city name without the trailing 市. It should also save addressCode 150200
        // (adCode with its last two digits zeroed) and post event 12 with the same values.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(40.5);
        fix.setLongitude(109.75);
        fix.setProvince("内蒙古自治区");
        fix.setCity("包头市");
        fix.setCityCode("0472");
        fix.setAdCode("150203");
        fix.setDistrict("昆都仑区");
        AMapLocationClient.setLastKnownLocation(fix);
        open(MainActivity.class, null).get();
        String[][] stored = {{"Latitude", "40.5"}, {"Longitude", "109.75"}, {"cityCode", "0472"}, {"cityName", "包头"},
                {"addressCode", "150200"}, {"districtAddressCode", "150203"}, {"districtName", "昆都仑区"}};
        for (String[] kv : stored) {
            // The preference key doubles as the assert message, so a failure names the key that
            // differed.
            assertEquals(kv[0], kv[1], SpUtil.get(kv[0], ""));
        }
        LocationBean bean = (LocationBean) dataOf(12);
        assertEquals("包头", bean.getCityName());
        assertEquals("0472", bean.getCityCode());
        assertEquals("150200", bean.getAdressCode());
    }

    @Test
    public void J06_deepLinkOpensWebPageAndIsShowLoginOpensLogin() {
        // The title and url are URI-encoded query values. #/detail stays outside them as the
        // link's own fragment, yet the browser is expected to receive it appended to the page URL.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nmghealth://open?action=2&title=" + Uri.encode("体检")
                + "&url=" + Uri.encode("https://h5.example/page") + "#/detail"));
        ActivityController<MainActivity> controller = open(MainActivity.class, link);
        Intent web = started(controller.get());
        assertEquals(WebBrowserActivity.class.getName(), target(web));
        assertEquals("https://h5.example/page#/detail", web.getStringExtra("url"));
        assertEquals("体检", web.getStringExtra("title"));
        // Deep-link action 2 should open the browser with appCode jktj and
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("jktj", web.getStringExtra("appCode"));
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // isShowLogin, delivered through newIntent to the running MainActivity, should open login
        // and toast that the account signed in on another device.
        controller.newIntent(new Intent(getApplication(), MainActivity.class).putExtra("isShowLogin", true));
        assertEquals(FacePhoneLoginActivity.class.getName(), target(started(controller.get())));
        assertEquals("您的账号已在另一台设备登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J07_imEventsNotifyRefreshAndForceOffline() {
        signIn();
        SpUtil.put("ownuserid", "u-1");
        MainActivity main = open(MainActivity.class, null).get();
        // Two new messages from doc1, one marked as sent by self: only the other should raise a
        // notification, using the sender's nickname.
        TIMMessage other = new TIMMessage();
        other.setSender("doc1");
        other.setSenderNickname("李医生");
        TIMMessage mine = new TIMMessage();
        mine.setSelf(true);
        mine.setSender("doc1");
        TUIKit.fireNewMessages(Arrays.asList(other, mine));
        List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("李医生发来了一条消息", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A conversation refresh should post event 21 with a one-item list.
        TUIKit.fireRefreshConversation();
        assertEquals(1, ((List<?>) dataOf(21)).size());

        // Force offline should log out at once, clearing the login flag, token, push alias and
        // conversations. Event 2 and the restart with isShowLogin and SINGLE_TOP wait until 1000
        // ms pass on the main looper.
        TUIKit.fireForceOffline();
        awaitRequest("api/v2/user/logout");
        assertEquals(false, SpUtil.get("isrealogin", true));
        assertNull(SpUtil.get("h_token", null));
        assertNull(JPushInterface.getAlias());
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
        assertFalse(posted(2));
        assertNull(started(main));
        idleFor(1000);
        assertTrue(posted(2));
        Intent restart = started(main);
        assertEquals(MainActivity.class.getName(), target(restart));
        assertTrue(restart.getBooleanExtra("isShowLogin", false));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void J08_photoCropPostsEncodedImage() throws Exception {
        MainActivity main = open(MainActivity.class, null).get();
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        // Answering the pick with a content Uri should make MainActivity start a crop on that Uri
        // with request code 2.
        main.startActivityForResult(pick, 0);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = nextForResult(main, 2);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        // A 966 by 834 JPEG is written to the photo path before the crop result arrives. Event 23
        // should then carry a Base64 JPEG at half size in each dimension, 483 by 417, checked by
        // decoding only its bounds.
        String path = FileOpenUtil.getPhotoPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(966, 834, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        byte[] jpeg = Base64.decode((String) dataOf(23), Base64.DEFAULT);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals(483, bounds.outWidth);
        assertEquals(417, bounds.outHeight);
    }

    /**
     * Drains the for-result queue until the request code matches; entries with other codes are
     * discarded along the way, and the match is consumed too.
     */
    static ShadowActivity.IntentForResult nextForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == requestCode) {
                return next;
            }
        }
        throw new AssertionError("nothing started for result " + requestCode);
    }

    @Test
    public void J09_fragmentScreensOpenInFrameActivity() throws Exception {
        MainActivity main = open(MainActivity.class, null).get();
        // buildIntent and createIntent are private, so reflection calls them. Both should target
        // FrameActivity and carry the fragment class name under fragmentName.
        Method build = BaseActivity.class.getDeclaredMethod("buildIntent", Class.class);
        build.setAccessible(true);
        Intent intent = (Intent) build.invoke(main, FragmentUserCenter.class);
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentHomeV2).findFirst().get();
        Method create = BaseFragment.class.getDeclaredMethod("createIntent", Class.class);
        create.setAccessible(true);
        Intent fromFragment = (Intent) create.invoke(home, FragmentUserCenter.class);
        for (Intent i : Arrays.asList(intent, fromFragment)) {
            assertEquals(FrameActivity.class.getName(), target(i));
            assertEquals(FragmentUserCenter.class.getName(), i.getStringExtra("fragmentName"));
        }

        FrameActivity frame = open(FrameActivity.class, intent).get();
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentUserCenter);
        // With an extra fragment on the back stack, the action bar back button pops it instead of
        // finishing; once the stack is empty, the same button finishes the activity.
        frame.getSupportFragmentManager().beginTransaction().add(new Fragment(), "extra").addToBackStack("extra").commit();
        frame.getSupportFragmentManager().executePendingTransactions();
        click(frame, R.id.actionbar_back_imgbtn);
        assertFalse(frame.isFinishing());
        frame.getSupportFragmentManager().popBackStackImmediate();
        click(frame, R.id.actionbar_back_imgbtn);
        assertTrue(frame.isFinishing());
        // Pausing and stopping every opened activity, as when the app leaves the foreground, is
        // expected to show the safe_warning toast.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop();
        }
        assertEquals(frame.getString(R.string.safe_warning), ShadowToast.getTextOfLatestToast());
    }

    static Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }
}
