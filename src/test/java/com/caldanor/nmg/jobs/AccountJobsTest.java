/*
 * Drives the account screens end to end against NmgServer. Each test seeds the server or signs in,
 * launches activities through AppTestBase.launch, types into and taps views, and waits with
 * waitFor or settle. It then checks the requests the server recorded, the values saved through
 * SpUtil and the EventBus codes gathered in events. The view helpers look in the fragment shown in
 * R.id.container first and fall back to the activity, so the same calls work whether a step is an
 * activity or a fragment swapped into it.
 */
package com.caldanor.nmg.jobs;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.MainActivity;
import com.caldanor.nmg.R;
import com.caldanor.nmg.baiduface.FaceLivenessExpActivity;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.server.NmgServer;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.ui.fragment.*;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /**
     * ID is the signed-in user's identity number and ID2 a family member's. ID has the same value
     * that AccountRulesTest checks as VALID with IdCardUtil.
     */
    static final String ID = "110101199003074514", ID2 = "150102196001011210";

    /**
     * Returns null while the activity shows no fragment in the container; tests poll this to see
     * which step a multi-fragment screen is on.
     */
    static Fragment top(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View v(FragmentActivity a, int id) {
        // The fragment's view is searched first, so an id found in both the fragment and the
        // activity layout resolves to the fragment's copy. With no fragment, no fragment view yet,
        // or no match, the activity's tree is searched, which can still yield null.
        View root = top(a) != null && top(a).getView() != null ? top(a).getView().findViewById(id) : null;
        return root != null ? root : a.findViewById(id);
    }

    static String text(FragmentActivity a, int id) {
        // Throws ClassCastException for a non-text view and NullPointerException when the id is
        // found nowhere.
        return ((TextView) v(a, id)).getText().toString();
    }

    /**
     * setText runs any TextWatcher on the field, which the assertions right after typing depend
     * on, such as tv_confirm turning enabled in J22.
     */
    void type(FragmentActivity a, int id, String s) {
        ((TextView) v(a, id)).setText(s);
    }

    void tap(FragmentActivity a, int id) {
        v(a, id).performClick();
        // Settling after the click gives the click's network answer and main-looper work time to
        // finish before the next assertion.
        settle();
    }

    /** Types the SMS code last sent to phone into the open VerifyCodeFragment. */
    void enterCode(FragmentActivity a, String phone) {
        // Waits both for the verify fragment and for the server to hold a code for that phone,
        // because the send-code request is answered asynchronously.
        waitFor(() -> top(a) instanceof VerifyCodeFragment && server.smsCode(phone) != null);
        // Nothing is tapped after typing; the waits that follow in the tests expect the entered
        // code alone to start the login or verification request.
        type(a, R.id.et_input_verify_code, server.smsCode(phone));
        settle();
    }

    FacePhoneLoginActivity loginScreen(String phone) {
        FacePhoneLoginActivity a = launch(FacePhoneLoginActivity.class, null);
        type(a, R.id.et_login_phone, phone);
        ((CheckBox) a.findViewById(R.id.cb_sel)).setChecked(true);
        return a;
    }

    static View row(RecyclerView rv, int i) {
        // The list is laid out at a fixed 1080 by 8000 pixels so its rows are bound;
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the button with this text in the open CommonDialogFragment. */
    void dialogTap(FragmentActivity a, String label) {
        // Checks the left and right buttons of every CommonDialogFragment the activity holds,
        // clicks the first whose text equals the label, and fails the test when none does.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                for (int id : new int[]{R.id.tv_dialog_left, R.id.tv_dialog_right}) {
                    TextView b = f.getView().findViewById(id);
                    if (label.equals(b.getText().toString())) {
                        b.performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        fail("no dialog button " + label);
    }

    /** The intent of the screen of this class started since the last look (the started list is app-wide). */
    Intent opened(Activity a, Class<?> c) {
        // Takes started intents one at a time until one names class c. Intents for other screens
        // taken on the way are dropped: with WebBrowserActivity queued before MainActivity,
        // looking for MainActivity consumes both.
        for (Intent next = started(a); next != null; next = started(a)) {
            if (next.getComponent() != null && c.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + c.getSimpleName());
    }

    /**
     * Logs in by SMS code, by password and by the web login, starts the face login, and checks
     * that the WeChat entry follows whether the WeChat package is installed.
     */
    @Test
    public void J20_loginBySmsPasswordWebFaceAndWeChat() {
        server.setRealName(PHONE, "张三", ID);
        FacePhoneLoginActivity a = loginScreen(PHONE);
        // No com.tencent.mm package is installed yet, so the WeChat row is half transparent.
        assertEquals(0.5f, a.findViewById(R.id.ll_wx_login).getAlpha(), 0f);
        tap(a, R.id.ll_login_or_get_code);
        // The send-code request must carry typ LOGIN.
        assertEquals("LOGIN", server.lastRequest("api/v2/user/sms/token/noAuth").param("typ"));
        enterCode(a, PHONE);
        // Event code 1 is what these tests treat as a finished login; they wait for it instead of
        // a fixed time.
        waitFor(() -> posted(1));
        assertEquals(PHONE, server.lastRequest("api/v2/user/login/sms").field("mobile"));
        // The saved h_token must be a token the server issued, and the real name set on the server
        // must reach ownusercardid.
        assertTrue(server.isTokenValid((String) SpUtil.get("h_token", "")));
        assertEquals(true, SpUtil.get("isrealogin", false));
        assertEquals(ID, SpUtil.get("ownusercardid", ""));
        opened(a, MainActivity.class);
        assertTrue(a.isFinishing());

        server.setPassword(PHONE, "pw123");
        // events is cleared before each further login so that posted(1) only sees the new login's
        // event.
        events.clear();
        FacePhoneLoginActivity p = loginScreen(PHONE);
        // This toggle switches the form between code and password mode; here it shows the password
        // field.
        tap(p, R.id.tv_phone_pwd_or_code_login);
        type(p, R.id.et_login_pwd, "pw123");
        tap(p, R.id.ll_login_or_get_code);
        waitFor(() -> posted(1));
        assertEquals("pw123", server.lastRequest("api/v2/user/login/pwd").field("password"));

        events.clear();
        FacePhoneLoginActivity w = loginScreen("");
        tap(w, R.id.ll_face_login);
        // Face login is only checked as far as starting FaceLivenessExpActivity with resource "0";
        // no result is played back.
        assertEquals("0", opened(w, FaceLivenessExpActivity.class).getStringExtra("resource"));
        tap(w, R.id.tv_msb_login);
        awaitRequest("api/v2/user-nmg/msb/redirect/url");
        Intent web = opened(w, WebBrowserActivity.class);
        assertEquals("TYRZ", web.getStringExtra("appCode"));
        // The web screen's result is simulated as OK with a code the server issued for PHONE,
        // which the app then exchanges for a login.
        shadowOf(w).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra("code", server.issueMsbCode(PHONE)));
        waitFor(() -> posted(1));
        assertEquals(PHONE, SpUtil.get("ownusermobile", ""));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Installing a PackageInfo for com.tencent.mm in the shadow package manager makes the
        // WeChat row of a newly opened login screen fully opaque.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        assertEquals(1f, loginScreen("").findViewById(R.id.ll_wx_login).getAlpha(), 0f);
    }

    @Test
    public void J21_verifyCodePageTypesAndResendCountdown() {
        server.addUser(PHONE, "old");
        FacePhoneLoginActivity a = loginScreen(PHONE);
        tap(a, R.id.ll_login_or_get_code);
        waitFor(() -> top(a) instanceof VerifyCodeFragment);
        assertFalse(v(a, R.id.tv_regain_verify_code).isEnabled());
        // Sixty-one seconds of fake looper time run the resend countdown out without waiting in
        // real time.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(v(a, R.id.tv_regain_verify_code).isEnabled());
        assertEquals("重新获取", text(a, R.id.tv_regain_verify_code));
        tap(a, R.id.tv_regain_verify_code);
        // A second send-code request shows the resend went out, after which the button is disabled
        // again for a new countdown.
        waitFor(() -> server.requestCount("api/v2/user/sms/token/noAuth") == 2);
        assertFalse(v(a, R.id.tv_regain_verify_code).isEnabled());

        FacePhoneLoginActivity f = loginScreen(PHONE);
        tap(f, R.id.tv_phone_pwd_or_code_login);
        tap(f, R.id.tv_forget_pw);
        type(f, R.id.et_get_code_phone, PHONE);
        tap(f, R.id.tv_get_code);
        enterCode(f, PHONE);
        waitFor(() -> top(f) instanceof SetPwdFragment);
        type(f, R.id.et_set_pwd, "new1");
        type(f, R.id.et_set_pwd_again, "new1");
        tap(f, R.id.tv_set_pwd_confirm);
        // An empty container means the reset finished and the login form is back, where the new
        // password must then log in.
        waitFor(() -> top(f) == null);
        type(f, R.id.et_login_pwd, "new1");
        tap(f, R.id.ll_login_or_get_code);
        waitFor(() -> posted(1));

        // The phone change starts from the mobile saved under ownusermobile; event 10 and the
        // saved value then show it became 13900000002.
        SpUtil.put("ownusermobile", PHONE);
        BindPhoneActivity b = launch(BindPhoneActivity.class, null);
        type(b, R.id.et_phone, "13900000002");
        tap(b, R.id.tv_next);
        enterCode(b, "13900000002");
        waitFor(() -> posted(10));
        assertEquals("13900000002", SpUtil.get("ownusermobile", ""));
        assertTrue(b.isFinishing());

        SetPasswordActivity s = launch(SetPasswordActivity.class, null);
        // SetPasswordActivity opens on the verify step, and its code goes to the newly bound
        // 13900000002.
        enterCode(s, "13900000002");
        waitFor(() -> top(s) instanceof SetHealthPwdFragment);
        type(s, R.id.et_set_pwd, "9876");
        type(s, R.id.et_set_pwd_again, "9876");
        tap(s, R.id.tv_set_pwd_confirm);
        waitFor(s::isFinishing);
        // After the health password is set, checking the same four digits must store a non-empty
        // healthAuthenticationToken.
        assertEquals(true, SpUtil.get("isHealthPwd", false));
        CheckPasswordActivity c = launch(CheckPasswordActivity.class, null);
        type(c, R.id.et_check_password, "9876");
        tap(c, R.id.tv_check_confirm);
        waitFor(c::isFinishing);
        assertFalse(SpUtil.get("healthAuthenticationToken", "").toString().isEmpty());

        // The token is read before cancelling so that, after event 2, the test can check the
        // server no longer accepts that exact token.
        String token = (String) SpUtil.get("h_token", "");
        CancellationAccountActivity x = launch(CancellationAccountActivity.class, null);
        tap(x, R.id.tv_next);
        enterCode(x, "13900000002");
        waitFor(() -> posted(2));
        assertFalse(server.isTokenValid(token));
    }

    @Test
    public void J22_realNameAuthWithNationAndDates() {
        signIn();
        server.addNation("01", "汉族");
        server.addNation("02", "蒙古族");
        CheckAuthenticationActivity a = launch(CheckAuthenticationActivity.class, null);
        waitFor(() -> top(a) instanceof IdcardAuthFragment);
        // The nation list must have arrived before the picker is opened.
        awaitRequest("user_service/api/v1/nation/list");
        type(a, R.id.et_real_name, "张三");
        // Confirm stays disabled with only a name, and turns enabled once the ID is typed.
        assertFalse(v(a, R.id.tv_confirm).isEnabled());
        type(a, R.id.et_idcard, ID);
        assertTrue(v(a, R.id.tv_confirm).isEnabled());
        tap(a, R.id.tv_idcard_nation);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("蒙古族", text(a, R.id.tv_idcard_nation));
        tap(a, R.id.tv_cardtime_start);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(2015, 5, 1) is 1 June 2015 and is sent as
        // 2015-06-01.
        d.updateDate(2015, 5, 1);
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        tap(a, R.id.tv_cardtime_end);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals("长期", text(a, R.id.tv_cardtime_end));
        tap(a, R.id.tv_confirm);
        waitFor(() -> top(a) instanceof ShowStatusFragment);
        NmgServer.Request r = server.lastRequest("api/v2/user/real/ocr/asyn");
        assertEquals("02", r.field("nationId"));
        assertEquals("2015-06-01", r.field("startDate"));
        assertEquals("", r.field("endDate"));
        assertTrue(server.isRealAuth(PHONE));
        assertEquals("TRUE", SpUtil.get("authStatus", ""));
        assertEquals(true, SpUtil.get("isrealauth", false));
    }

    @Test
    public void J23_healthCodeShowsSwitchesDeletesAndRefreshes() {
        server.setRealName(PHONE, "张三", ID);
        signIn();
        SpUtil.put("ownusername", "张三");
        SpUtil.put("ownusercardid", ID);
        String father = server.addMember(PHONE, "李四", "FATHER", ID2, "MALE");
        // The tips text holds two lines split by a newline, which the test expects as two rows in
        // health_tips_recyclerview.
        server.setCodeColor(ID, "yellow", "请居家\n三天后复查", "阴性");
        ShowCodeActivity a = launch(ShowCodeActivity.class, new Intent().putExtra("isShowColor", true).putExtra("openType", 1));
        waitFor(() -> top(a) instanceof ColorHealthCodeFragment);
        assertEquals("张三", text(a, R.id.tv_user_name));
        assertEquals("阴性", text(a, R.id.tv_result_str));
        assertEquals(2, ((RecyclerView) v(a, R.id.health_tips_recyclerview)).getAdapter().getItemCount());
        tap(a, R.id.tv_province);
        opened(a, MutualProvinceActivity.class);
        Gson g = new Gson();
        // Event 19 carries a FamilyMemberBean built from short JSON keys. With sta 0 the switch
        // goes ahead, and the card request must carry that member's id in the relationId header.
        EventBus.getDefault().post(new EventMessage<>(19, g.fromJson("{rid:'" + father + "',ren:'李四',rel:'FATHER',idc:'" + ID2 + "',sta:0}", FamilyMemberBean.class)));
        waitFor(() -> father.equals(server.lastRequest("api/v2/card/register").header("relationId")) && "李四".equals(text(a, R.id.tv_user_name)));
        assertEquals(father, SpUtil.get("relationid", ""));
        assertEquals("爸爸", text(a, R.id.tv_relation_type));
        // The count is taken before posting event 24 so that exactly one more card request can be
        // expected.
        int cards = server.requestCount("api/v2/card/register");
        EventBus.getDefault().post(new EventMessage<>(24));
        waitFor(() -> server.requestCount("api/v2/card/register") == cards + 1);
        // With sta 1 the member is not shown; CheckAuthenticationActivity opens with type "1"
        // instead.
        EventBus.getDefault().post(new EventMessage<>(19, g.fromJson("{rid:'r9',ren:'王五',rel:'SON',sta:1}", FamilyMemberBean.class)));
        settle();
        assertEquals("1", opened(a, CheckAuthenticationActivity.class).getStringExtra("type"));
        // Event 5 only opens a confirmation dialog; the delete request goes out after 确定, and
        // event 25 follows it.
        EventBus.getDefault().post(new EventMessage<>(5, g.fromJson("{rid:'" + father + "',ren:'李四',rel:'FATHER',sta:0}", FamilyMemberBean.class)));
        settle();
        dialogTap(a, "确定");
        waitFor(() -> posted(25));
        assertEquals(father, server.lastRequest("api/v2/user/person/delete").param("rid"));
        assertFalse(server.memberIds(PHONE).contains(father));
    }

    @Test
    public void J24_familyMembersAddAndChange() {
        server.setRealName(PHONE, "张三", ID);
        signIn();
        ShowCodeActivity a = launch(ShowCodeActivity.class, new Intent().putExtra("isShowColor", false).putExtra("openType", 1));
        waitFor(() -> top(a) instanceof HealthCodeFragment && server.lastRequest("api/v2/user/person/list/nmg") != null);
        // With no added member the show-family link is hidden; it must appear once the new member
        // is listed.
        assertEquals(View.GONE, v(a, R.id.tv_show_family).getVisibility());
        tap(a, R.id.tv_add_family);
        opened(a, FamilyIdcardAuthActivity.class);
        // Robolectric only records started intents, so each next screen is built by hand, with the
        // intent taken from opened where extras matter.
        FamilyIdcardAuthActivity f = launch(FamilyIdcardAuthActivity.class, null);
        type(f, R.id.et_family_name, "李四");
        type(f, R.id.et_family_idcard, ID2);
        ((Spinner) f.findViewById(R.id.sp_family_relation)).setSelection(2);
        tap(f, R.id.tv_family_next);
        Intent next = opened(f, AddCustomActivity.class);
        assertEquals("FATHER", next.getStringExtra("relation"));
        AddCustomActivity add = launch(AddCustomActivity.class, next);
        type(add, R.id.et_phone, "13900000003");
        tap(add, R.id.tv_next);
        // The member's phone check goes through the third-party send-code endpoint with typ
        // ADD_RELATION.
        assertEquals("ADD_RELATION", server.lastRequest("api/v2/user/sms/token/third").param("typ"));
        enterCode(add, "13900000003");
        waitFor(() -> posted(26));
        assertEquals(ID2, server.lastRequest("api/v2/user/person/add").field("idCard"));
        // After event 26 both screens of the add flow must have finished.
        assertTrue(add.isFinishing() && f.isFinishing());
        waitFor(() -> v(a, R.id.tv_show_family).getVisibility() == View.VISIBLE);
        tap(a, R.id.tv_show_family);
        ChangeFamilyActivity c = launch(ChangeFamilyActivity.class, opened(a, ChangeFamilyActivity.class));
        ListView lv = c.findViewById(R.id.lv_family_member);
        // The two rows are the signed-in user and the new member, and tv_status is invisible on
        // both.
        waitFor(() -> lv.getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.INVISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_status).getVisibility());
        // Picking the member posts event 19 and closes the list. The health code screen then shows
        // 李四 and registers with the server's second member id as relationId.
        lv.performItemClick(row, 1, 1);
        settle();
        assertTrue(posted(19));
        assertTrue(c.isFinishing());
        waitFor(() -> "李四".equals(text(a, R.id.tv_name)));
        assertEquals(server.memberIds(PHONE).get(1), server.lastRequest("api/v2/card/register").header("relationId"));
    }

    @Test
    public void J25_thirdPartyGrantsListedAndRevoked() {
        signIn();
        server.addOAuthApp("app1", "应用一", "user", "读取信息");
        server.addOAuthApp("app2", "应用二", "user", "读取信息");
        server.grant(PHONE, "app1");
        server.grant(PHONE, "app2");
        ThirdAppAuthManagerActivity a = launch(ThirdAppAuthManagerActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.auth_manager_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, rv.getVisibility());
        row(rv, 0).findViewById(R.id.tv_cancel_auth).performClick();
        settle();
        dialogTap(a, "我再想想");
        assertNull(server.lastRequest("api/v2/user/oauth2/cancel"));
        row(rv, 0).findViewById(R.id.tv_cancel_auth).performClick();
        settle();
        dialogTap(a, "确认解除");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertFalse(server.isGranted(PHONE, "app1"));
        assertTrue(server.isGranted(PHONE, "app2"));
    }

    @Test
    public void J26_feedbackPagedListAndDetail() {
        String uid = server.addUser(PHONE, "pw");
        signIn();
        SpUtil.put("ownuserid", uid);
        for (int i = 1; i <= 12; i++) {
            server.addFeedback(uid, "内容" + i, "1.0." + i, Arrays.asList("功能", "界面"), "http://img/a.png", "http://img/b.png");
        }
        FeedBackActivity a = launch(FeedBackActivity.class, null);
        waitFor(() -> top(a) instanceof FeedBackListFragment);
        RecyclerView rv = (RecyclerView) v(a, R.id.rv_history_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) v(a, R.id.dash_refresh);
        // With the server stopped, load-more must fail and stop loading without adding rows.
        server.stop();
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        // Restarting returns a base URL that is written back into the property the app reads
        // before the retry.
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, server.start());
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // The retry must ask for page 1, the page after the first ten, and with all twelve shown
        // load-more is turned off.
        assertEquals("1", server.lastRequest("user_service/api/v1/feedback/list").param("page"));
        assertFalse(refresh.isEnableLoadMore());
        // Row 0 is the entry added last, 内容12. Its detail shows both types joined by a space and
        // the two image URLs as two uploads.
        row(rv, 0).performClick();
        waitFor(() -> top(a) instanceof FeedBackDetailFragment && "内容12".equals(text(a, R.id.tv_feed_back_content)));
        assertEquals("功能 界面", text(a, R.id.tv_feed_back_type));
        assertEquals(2, ((RecyclerView) v(a, R.id.rv_upload_list)).getAdapter().getItemCount());
        assertEquals("反馈详情", ((TextView) a.findViewById(R.id.tv_centerTitle)).getText().toString());
    }
}
