/*
 * Robolectric journeys through the cloud clinic screens, run against the test server held in
 * `server`. Each test seeds server records, launches an activity, and drives clicks or paging
 * calls. It then waits for a named API path to be requested and checks the fields the app sent and
 * what the UI or the next intent shows. `@Before` seeds one hospital, department and doctor, and
 * stores the city code, patient id and patient name in SpUtil, so screens that read those
 * preferences start with a chosen patient. The static helpers lay out views and read text, so
 * RecyclerView rows can be found and clicked.
 */
package com.caldanor.nmg.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.activity.*;
import com.caldanor.nmg.cloud.fragment.*;
import com.caldanor.nmg.server.NmgServer;
import com.caldanor.nmg.ui.activity.ChangeFamilyActivity;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CloudJobsTest extends AppTestBase {

    /**
     * Common prefix of the booking, schedule, payment and record endpoints; tests append a path
     * and compare it with the path the server recorded.
     */
    static final String API = "api/v2/consult-biz/";
    /**
     * Hospital list endpoint, outside that prefix; its city and pageNum fields show which region
     * and page the app asked for.
     */
    static final String ORGS = "api/v2/consult-base/consultInfo/v1/orgList";
    /**
     * Ids returned by the server for the seeded records, later compared with fields the app sends,
     * such as consultEmployeeId and consultDeptId.
     */
    String org;
    String dept;
    String doc;

    @Before
    public void cloudData() {
        org = server.addHospital("1501", "第一医院", "新华大街1号");
        dept = server.addDepartment(org, "内科");
        doc = server.addDoctor(dept, "张医生", "主任医师", "2030-01-02", "2030-01-03");
        // CLOUD_ADCODE supplies the city field of the hospital list request, and cloudrid supplies
        // relationshipId, as the J37 and J38 tests check with "rid1".
        SpUtil.put("CLOUD_ADCODE", "1501");
        SpUtil.put("cloudrid", "rid1");
        SpUtil.put("cloudname", "王五");
    }

    /**
     * Returns whichever fragment currently occupies R.id.container, which the appointment activity
     * replaces as the user moves from step to step.
     */
    static Fragment top(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Measures and lays the view out at a fixed 1080 by 4000 pixels; a RecyclerView creates no
     * view holders until it is laid out, so rows can't be looked up before this.
     */
    static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Lays out the list, then returns the row view at an adapter position; a position outside the
     * laid-out height has no holder, so the lookup yields null and this throws.
     */
    static View row(RecyclerView rv, int position) {
        lay(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Reads the text of a TextView under root; the cast fails if id names another view type.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the server has seen at least n requests to path, then settles so the adapter
     * reflects the response before assertions run.
     */
    void awaitCount(String path, int n) {
        waitFor(() -> server.requestCount(path) >= n);
        settle();
    }

    String startedClass(Activity a) {
        return started(a).getComponent().getClassName();
    }

    /**
     * Starts with no chosen patient and picks the one seeded family member. It then checks that
     * the choice is stored and shown before each entry icon opens its screen.
     */
    @Test
    public void J36_cloudHomeChoosesPatientAndOpensEntries() {
        signIn();
        String rid = server.addMember(PHONE, "李四", "SON", "150102201001011234", "MALE");
        // Blanks the patient set in `@Before` so the home screen shows its prompt for choosing
        // one.
        SpUtil.put("cloudrid", "");
        SpUtil.put("cloudname", "");
        CloudMainActivity a = launch(CloudMainActivity.class, null);
        assertEquals("请选择就诊人", text(a, R.id.tv_cloud_user));
        click(a, R.id.tv_cloud_user);
        // Launches the member picker with the intent the home screen started; after settle, the
        // pick is seen both in SpUtil and in the home label.
        ChangeFamilyActivity members = launch(ChangeFamilyActivity.class, started(a));
        ListView lv = members.findViewById(R.id.lv_family_member);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        settle();
        assertEquals(rid, SpUtil.get("cloudrid", ""));
        assertEquals("就诊人：李四", text(a, R.id.tv_cloud_user));
        click(a, R.id.iv_cloud_appoint);
        Intent i = started(a);
        assertEquals(CloudOfficeAppointActivity.class.getName(), i.getComponent().getClassName());
        // The appointment icon passes pageType 0, the value the J37 tests use to reach the
        // hospital question; the link below passes 2, the value that opens the record list in
        // J37_registrationRecordsByStatus.
        assertEquals(0, i.getIntExtra("pageType", -1));
        click(a, R.id.iv_cloud_wait);
        assertEquals(CloudVideoListActivity.class.getName(), startedClass(a));
        click(a, R.id.iv_cloud_chufang);
        assertEquals(CloudRecipeListActivity.class.getName(), startedClass(a));
        click(a, R.id.tv_pcenter_2);
        assertEquals(2, started(a).getIntExtra("pageType", -1));
    }

    @Test
    public void J37_hospitalListPagesRefreshesAndOpensRecords() {
        // Ten more hospitals in city 1501 plus the one from `@Before` make eleven. With ten per
        // page, the first page fills, page 2 adds one (10 + 1 = 11), and a refresh drops back to
        // ten.
        for (int k = 2; k <= 11; k++) {
            server.addHospital("1501", "医院" + k, "大街" + k);
        }
        CloudOfficeAppointActivity a = launch(CloudOfficeAppointActivity.class, new Intent().putExtra("pageType", 0));
        // The activity first asks whether the patient has visited; answering yes swaps in the
        // hospital list, which sends the first org list request.
        assertTrue(top(a) instanceof IsVisitHospitalFragment);
        click(a, R.id.tv_visit_yes);
        awaitRequest(ORGS);
        CloudOfficeRegistrationFragment f = (CloudOfficeRegistrationFragment) top(a);
        assertEquals("1501", server.lastRequest(ORGS).field("city"));
        assertEquals("1", server.lastRequest(ORGS).field("pageNum"));
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) f.rvList.getAdapter();
        assertEquals(10, ad.getData().size());
        // Paging and refresh are driven by calling the listener methods directly rather than by
        // scrolling the list.
        f.onLoadMoreRequested();
        awaitCount(ORGS, 2);
        assertEquals("2", server.lastRequest(ORGS).field("pageNum"));
        assertEquals(11, ad.getData().size());
        f.onRefresh(f.swipeRefresh);
        awaitCount(ORGS, 3);
        assertEquals("1", server.lastRequest(ORGS).field("pageNum"));
        assertEquals(10, ad.getData().size());
        // The title-bar button swaps in the registration record fragment.
        f.getView().findViewById(R.id.tv_right_2_view).performClick();
        settle();
        assertTrue(top(a) instanceof CloudOfficeRegistrationRecordFragment);
    }

    /**
     * Walks one booking from the hospital row to the doctor, the confirmation, the illness
     * description and the payment result.
     */
    @Test
    public void J37_doctorAppointmentAndPayment() {
        CloudOfficeAppointActivity a = launch(CloudOfficeAppointActivity.class, new Intent().putExtra("pageType", 0));
        click(a, R.id.tv_visit_yes);
        awaitRequest(ORGS);
        row(((CloudOfficeRegistrationFragment) top(a)).rvList, 0).performClick();
        awaitRequest(API + "schedule/v1/dateListByOrgAndDate");
        Fragment filter = top(a);
        assertTrue(filter instanceof CloudOfficeDoctorFilterFragment);
        TabLayout depts = filter.getView().findViewById(R.id.tab_depts);
        // Two tabs are expected with one seeded department; selecting the second sends a
        // department-scoped schedule request carrying that department's id.
        assertEquals(2, depts.getTabCount());
        // The first schedule request asks for the first of the two dates the doctor was seeded
        // with.
        assertEquals("2030-01-02", server.lastRequest(API + "schedule/v1/dateListByOrgAndDate").field("clinicDate"));
        depts.getTabAt(1).select();
        awaitRequest(API + "schedule/v1/dateListByDeptAndDate");
        assertEquals(dept, server.lastRequest(API + "schedule/v1/dateListByDeptAndDate").field("consultDeptId"));
        Fragment list = filter.getChildFragmentManager().findFragmentById(R.id.fl_doctor_list);
        assertTrue(list instanceof CloudOfficeDoctorListFragment);
        RecyclerView doctors = list.getView().findViewById(R.id.rv_list);
        waitFor(() -> doctors.getAdapter().getItemCount() == 2);
        row(doctors, 0).performClick();
        awaitRequest("api/v2/consult-base/consultInfo/v1/employeeDetail");
        // The doctor tap opens the confirmation dialog, found by its tag in the activity's
        // fragment manager.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AppointmentDialogFragment");
        assertTrue(text(dialog.getView(), R.id.tv_doctor_name).contains("张医生"));
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // Confirming saves the registration for this doctor and the patient id stored in
        // `@Before`, then moves on to the illness form.
        NmgServer.Request reg = awaitRequest(API + "register/v1/saveRegister");
        assertEquals(doc, reg.field("consultEmployeeId"));
        assertEquals("rid1", reg.field("relationshipId"));
        assertTrue(top(a) instanceof AllergyHistoryFragment);
        View allergy = top(a).getView();
        ((EditText) allergy.findViewById(R.id.et_illness)).setText("咳嗽三天");
        allergy.findViewById(R.id.tv_submit).performClick();
        assertEquals("咳嗽三天", awaitRequest(API + "register/v1/saveIllness").field("illnessDesc"));
        awaitRequest(API + "pay/v1/H5Pay");
        // Payment opens the web page for a result with request code 100; feeding RESULT_OK back
        // makes the activity start the video list and finish itself.
        ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebBrowserActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(100, pay.requestCode);
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals(CloudVideoListActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void J37_registrationRecordsByStatus() {
        // Of two registrations for rid1, the list request carries status "2" and only the
        // registration seeded with "2" comes back.
        String reg = server.addRegistration("rid1", doc, "2030-01-02", "2");
        server.addRegistration("rid1", doc, "2030-01-03", "4");
        CloudOfficeAppointActivity a = launch(CloudOfficeAppointActivity.class, new Intent().putExtra("pageType", 2));
        assertEquals("2", awaitRequest(API + "register/v1/dateListUser").field("status"));
        RecyclerView rv = top(a).getView().findViewById(R.id.rv_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        assertEquals("待就诊", text(r, R.id.tv_record_status));
        assertEquals("支付成功", text(r, R.id.tv_record_pay_status));
        r.performClick();
        // Tapping the row starts the detail screen with the registration id; the screen is
        // launched by hand to check that it loads the same status.
        Intent detail = started(a);
        assertEquals(reg, detail.getStringExtra("registerId"));
        CloudAppointmentDetailActivity d = launch(CloudAppointmentDetailActivity.class, detail);
        awaitRequest(API + "register/v1/registerEntity");
        assertEquals("待就诊", text(d, R.id.tv_detail_status));
    }

    @Test
    public void J38_recipesPageAndOpenWithClientToken() {
        // Twelve recipes, each on its own registration, give one full page of ten and a second
        // page of two.
        for (int k = 0; k < 12; k++) {
            server.addRecipe(server.addRegistration("rid1", doc, "2030-01-02", "4"), "2030-01-02 10:" + (10 + k));
        }
        CloudRecipeListActivity a = launch(CloudRecipeListActivity.class, null);
        NmgServer.Request page = awaitRequest(API + "register/v1/preList");
        assertEquals("rid1", page.field("relationshipId"));
        assertEquals("1", page.field("pageNum"));
        RecyclerView rv = a.findViewById(R.id.rv_cloud_video_list);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(10, ad.getData().size());
        a.onLoadMoreRequested();
        awaitCount(API + "register/v1/preList", 2);
        assertEquals("2", server.lastRequest(API + "register/v1/preList").field("pageNum"));
        assertEquals(12, ad.getData().size());
        // The first row's registration id is kept to check that it ends the web address.
        String regId = ((com.caldanor.nmg.cloud.bean.RecipeBean) ad.getData().get(0)).getRegisterId();
        row(rv, 0).performClick();
        // Opening a recipe first asks for a client token for the patient; the resulting web
        // address ends with the registration id and carries the appCode extra.
        assertEquals("rid1", awaitRequest(API + "client/v1/getToken").param("relationId"));
        Intent web = started(a);
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://health.example:8010/patient/#/home/"));
        assertTrue(web.getStringExtra("url").endsWith("/" + regId));
        assertEquals("ypwl", web.getStringExtra("appCode"));
    }

    @Test
    public void J39_videoListEnterOpenAndCancel() {
        // One registration with status "2" is used for the whole run: the waiting room, heartbeat
        // refresh, diagnosis page, detail and cancellation.
        String reg = server.addRegistration("rid1", doc, "2030-01-02", "2");
        CloudVideoListActivity a = launch(CloudVideoListActivity.class, null);
        awaitRequest(API + "register/v1/videoList");
        RecyclerView rv = a.findViewById(R.id.rv_cloud_video_list);
        assertEquals(1, rv.getAdapter().getItemCount());
        View r = row(rv, 0);
        r.findViewById(R.id.tv_enter_video).performClick();
        Intent ready = started(a);
        assertEquals(CloudVideoReadyActivity.class.getName(), ready.getComponent().getClassName());
        CloudVideoReadyActivity room = launch(CloudVideoReadyActivity.class, ready);
        // The waiting room calls the heartbeat endpoint with the registration id. Its status label
        // follows the server record, so setting "3" and refreshing shows the text StatusText gives
        // for "3".
        assertEquals(reg, awaitRequest("api/v2/consult-heartbeat/user/v1/refresh").param("registerId"));
        assertEquals("待就诊", text(room, R.id.tv_ready_status));
        server.setRegistrationStatus(reg, "3");
        click(room, R.id.tv_ready_refresh);
        awaitCount("api/v2/consult-heartbeat/user/v1/refresh", 2);
        assertEquals("就诊中", text(room, R.id.tv_ready_status));
        // Returns the record to status "2" before the remaining row actions.
        server.setRegistrationStatus(reg, "2");
        r.findViewById(R.id.tv_cloud_zhenduan).performClick();
        assertEquals("rid1", awaitRequest(API + "client/v1/getToken").param("relationId"));
        String page = started(a).getStringExtra("url");
        assertTrue(page.startsWith("https://") && page.endsWith("/" + reg));
        r.performClick();
        assertEquals(reg, started(a).getStringExtra("registerId"));
        // Cancelling needs confirmation in CommonDialogFragment. Its right button sends the cancel
        // request, the server marks the record "11", and the list is fetched a second time.
        r.findViewById(R.id.tv_cancel_appoint).performClick();
        settle();
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        dlg.getView().findViewById(R.id.tv_dialog_right).performClick();
        assertEquals(reg, awaitRequest(API + "register/v1/cancel").field("registerId"));
        assertEquals("11", server.registrationStatus(reg));
        awaitCount(API + "register/v1/videoList", 2);
        // The left title icon closes the list.
        click(a, R.id.iv_left);
        assertTrue(a.isFinishing());
    }
}
