/*
 * Checks that the account screens refuse bad input: an unticked agreement or short phone, wrong
 * SMS and health codes, password login for an unknown number, invalid ID numbers, and empty lists.
 * It uses the same fragment-first view lookup as AccountJobsTest. Most assertions are about what
 * did not happen: no server request, no event, no started screen, or unchanged SpUtil values.
 */
package com.caldanor.nmg.jobs;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.R;
import com.caldanor.nmg.ui.activity.*;
import com.caldanor.nmg.ui.fragment.*;
import com.caldanor.nmg.util.IdCardUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

public class AccountRulesTest extends AppTestBase {

    static final String ID = "110101199003074514";

    static Fragment top(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View v(FragmentActivity a, int id) {
        View found = top(a) != null && top(a).getView() != null ? top(a).getView().findViewById(id) : null;
        return found != null ? found : a.findViewById(id);
    }

    static String text(FragmentActivity a, int id) {
        return ((TextView) v(a, id)).getText().toString();
    }

    void tap(FragmentActivity a, int id) {
        v(a, id).performClick();
        settle();
    }

    FacePhoneLoginActivity login(String phone, boolean agreed) {
        FacePhoneLoginActivity a = launch(FacePhoneLoginActivity.class, null);
        ((TextView) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.cb_sel)).setChecked(agreed);
        return a;
    }

    static String off(String code) {
        // Replaces the sixth character with the next digit, wrapping 9 to 0, so the code keeps its
        // length but is wrong: 482139 becomes 482130. The input needs at least six characters with
        // a digit at index 5.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    @Test
    public void agreementAndPhoneGateTheLogin() {
        // With the agreement unticked the button stays enabled, yet none of the three entries
        // sends a request or starts a screen.
        FacePhoneLoginActivity a = login(PHONE, false);
        assertTrue(a.findViewById(R.id.ll_login_or_get_code).isEnabled());
        tap(a, R.id.ll_login_or_get_code);
        tap(a, R.id.tv_msb_login);
        tap(a, R.id.ll_face_login);
        assertEquals(0, server.requestCount("api/v2/user/sms/token/noAuth") + server.requestCount("api/v2/user-nmg/msb/redirect/url"));
        assertNull(started(a));
        ((TextView) a.findViewById(R.id.et_login_phone)).setText("1380000");
        assertFalse(a.findViewById(R.id.ll_login_or_get_code).isEnabled());
        FacePhoneLoginActivity p = login(PHONE, true);
        tap(p, R.id.tv_phone_pwd_or_code_login);
        // Password mode with no password typed keeps the button disabled.
        assertFalse(p.findViewById(R.id.ll_login_or_get_code).isEnabled());
    }

    @Test
    public void wrongCodesAreRefused() {
        FacePhoneLoginActivity a = login(PHONE, true);
        tap(a, R.id.ll_login_or_get_code);
        waitFor(() -> top(a) instanceof VerifyCodeFragment);
        String right = server.smsCode(PHONE);
        ((TextView) v(a, R.id.et_input_verify_code)).setText(off(right));
        awaitRequest("api/v2/user/login/sms");
        assertEquals("", text(a, R.id.et_input_verify_code));
        assertFalse(posted(1));
        assertEquals(false, SpUtil.get("isrealogin", false));
        ((TextView) v(a, R.id.et_input_verify_code)).setText(right);
        // The right code logs in, and with no real name on the server the flow moves on to
        // IdcardAuthFragment.
        waitFor(() -> top(a) instanceof IdcardAuthFragment);
        assertTrue(posted(1));

        SpUtil.put("ownusermobile", PHONE);
        BindPhoneActivity b = launch(BindPhoneActivity.class, null);
        ((TextView) b.findViewById(R.id.et_phone)).setText("13900000002");
        tap(b, R.id.tv_next);
        waitFor(() -> top(b) instanceof VerifyCodeFragment);
        ((TextView) v(b, R.id.et_input_verify_code)).setText(off(server.smsCode("13900000002")));
        awaitRequest("api/v2/user/user/mobile/change");
        assertFalse(posted(10));
        assertEquals(PHONE, SpUtil.get("ownusermobile", ""));
        assertFalse(b.isFinishing());

        CheckPasswordActivity c = launch(CheckPasswordActivity.class, null);
        ((TextView) c.findViewById(R.id.et_check_password)).setText("0000");
        tap(c, R.id.tv_check_confirm);
        awaitRequest("api/v2/user/auth/code/check");
        assertFalse(c.isFinishing());
        assertEquals("", SpUtil.get("healthAuthenticationToken", ""));
    }

    @Test
    public void unregisteredPasswordLoginSwitchesToSms() {
        // No account is added for 13900000009, so password login brings up a dialog whose positive
        // button switches the form back to SMS mode.
        FacePhoneLoginActivity a = login("13900000009", true);
        tap(a, R.id.tv_phone_pwd_or_code_login);
        ((TextView) a.findViewById(R.id.et_login_pwd)).setText("x");
        tap(a, R.id.ll_login_or_get_code);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("获取验证码", text(a, R.id.tv_login_or_get_code));
        assertEquals(View.GONE, a.findViewById(R.id.pwd_input_layout).getVisibility());
        assertFalse(posted(1));
    }

    @Test
    public void invalidIdCardsAreRejected() {
        assertEquals(IdCardUtil.VALID, IdCardUtil.checkIdCard(ID));
        // Each bad value changes ID in one way: another last digit, altered middle digits, one
        // digit short, one extra, a letter at the end, or empty.
        for (String bad : new String[]{"110101199003074515", "110101199002304514", "11010119900307451", "1101011990030745141", "11010119900307451A", ""}) {
            assertNotEquals(bad, IdCardUtil.VALID, IdCardUtil.checkIdCard(bad));
        }
        signIn();
        CheckAuthenticationActivity a = launch(CheckAuthenticationActivity.class, null);
        ((TextView) v(a, R.id.et_real_name)).setText("张三");
        ((TextView) v(a, R.id.et_idcard)).setText("110101199003074515");
        // Neither screen sends anything for a bad ID: there is no OCR request, the server does not
        // authenticate PHONE, and the family screen starts nothing.
        tap(a, R.id.tv_confirm);
        FamilyIdcardAuthActivity f = launch(FamilyIdcardAuthActivity.class, null);
        ((TextView) f.findViewById(R.id.et_family_name)).setText("李四");
        ((TextView) f.findViewById(R.id.et_family_idcard)).setText("150102196002301210");
        tap(f, R.id.tv_family_next);
        assertNull(server.lastRequest("api/v2/user/real/ocr/asyn"));
        assertFalse(server.isRealAuth(PHONE));
        assertNull(started(f));
    }

    @Test
    public void emptyListsShowNoData() {
        String uid = server.addUser(PHONE, "pw");
        signIn();
        SpUtil.put("ownuserid", uid);
        FeedBackActivity a = launch(FeedBackActivity.class, null);
        awaitRequest("user_service/api/v1/feedback/list");
        SmartRefreshLayout refresh = (SmartRefreshLayout) v(a, R.id.dash_refresh);
        // The empty feedback list shows 暂无数据 as the first child of the refresh layout's first
        // child, with load-more off. The grants screen hides its list and shows no_data_view.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) refresh.getChildAt(0)).getChildAt(0)).getText().toString());
        assertFalse(refresh.isEnableLoadMore());
        ThirdAppAuthManagerActivity t = launch(ThirdAppAuthManagerActivity.class, null);
        awaitRequest("api/v2/user/oauth2/list");
        assertEquals(View.VISIBLE, t.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.auth_manager_recycler_view).getVisibility());
    }
}
