/*
 * Rule-level checks: the StatusText mapping from status codes to labels, and paging retry after a
 * failed request. They also cover empty states, the recipe path without a patient id, finished
 * chat states and a video launch without a room alias. There is no `@Before` seeding here; recipes
 * seeds its own hospital, doctor and registrations and sets the patient id before launching the
 * recipe list.
 */
package com.caldanor.nmg.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.util.SpUtil;
import com.caldanor.nmg.AppTestBase;
import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.activity.CloudOfficeAppointActivity;
import com.caldanor.nmg.cloud.activity.CloudRecipeListActivity;
import com.caldanor.nmg.cloud.activity.CloudVideoListActivity;
import com.caldanor.nmg.cloud.fragment.BlankFragment;
import com.caldanor.nmg.status.StatusText;
import com.caldanor.nmg.ui.activity.PersonalChatActivity;
import com.caldanor.nmg.ui.activity.PexipActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class ConsultRulesTest extends AppTestBase {

    static final String PRE_LIST = "api/v2/consult-biz/register/v1/preList";

    /**
     * 6000 pixels tall so that the footer after ten recipe rows falls inside the laid-out area and
     * gets a holder.
     */
    static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Seeds count recipes for rid1, each on its own registration, then launches the list and waits
     * for the first page request.
     */
    private CloudRecipeListActivity recipes(int count) {
        String doc = server.addDoctor(server.addDepartment(server.addHospital("1501", "第一医院", "路1号"), "内科"), "张医生", "主任医师", "2030-01-02");
        for (int k = 0; k < count; k++) {
            server.addRecipe(server.addRegistration("rid1", doc, "2030-01-02", "4"), "2030-01-02 10:" + (10 + k));
        }
        SpUtil.put("cloudrid", "rid1");
        CloudRecipeListActivity a = launch(CloudRecipeListActivity.class, null);
        awaitRequest(PRE_LIST);
        return a;
    }

    @Test
    public void statusTextsForAppointmentPaymentAndAction() {
        // Several cancel codes share one appointment label while "13" has none; "13" instead has a
        // payment label, a cancel action and a description.
        assertEquals("预约成功", StatusText.appointmentStatusText("1"));
        assertEquals("待就诊", StatusText.appointmentStatusText("2"));
        assertEquals("就诊中", StatusText.appointmentStatusText("3"));
        for (String cancelled : new String[]{"11", "12", "14", "15", "16", "18", "19"}) {
            assertEquals("已取消预约", StatusText.appointmentStatusText(cancelled));
        }
        assertEquals("", StatusText.appointmentStatusText("13"));
        assertEquals("支付成功", StatusText.paymentStatusText("4"));
        assertEquals("未付款", StatusText.paymentStatusText("12"));
        assertEquals("爽约", StatusText.paymentStatusText("13"));
        assertEquals("退费成功", StatusText.paymentStatusText("16"));
        assertEquals("立即支付", StatusText.payActionText("1"));
        assertEquals("取消预约", StatusText.payActionText("13"));
        assertEquals("重新预约", StatusText.payActionText("11"));
        assertEquals("", StatusText.payActionText("3"));
        assertEquals("您未按照约定的时间进行就诊, 如需帮助请咨询客服", StatusText.statusDescription("13"));
        assertEquals("", StatusText.statusDescription("18"));
    }

    @Test
    public void failedNextPageShowsRetryThatAsksTheSamePage() {
        CloudRecipeListActivity a = recipes(12);
        RecyclerView rv = a.findViewById(R.id.rv_cloud_video_list);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Stopping the server makes the page 2 request fail; the footer at position 10, right
        // after the ten loaded rows, becomes a retry line.
        server.stop();
        a.onLoadMoreRequested();
        waitFor(() -> {
            lay(rv);
            RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(10);
            return footer != null && "加载失败，请点我重试".equals(((TextView) footer.itemView).getText().toString());
        });
        // Restarts the server, points the base URL property at the address start returns, and taps
        // the footer. The count reaches 2 with the retry, which asks for page 2 again and brings
        // the list to 12.
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, server.start());
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        lay(rv);
        waitFor(() -> server.requestCount(PRE_LIST) == 2);
        settle();
        assertEquals("2", server.lastRequest(PRE_LIST).field("pageNum"));
        assertEquals(12, ad.getData().size());
    }

    @Test
    public void emptyListsShowTheirEmptyState() {
        // City 1599 has no seeded hospitals and rid0 has no registrations, so both lists show
        // their empty view. The video list shows it as its only adapter row at position 0 while
        // its data stays empty.
        SpUtil.put("CLOUD_ADCODE", "1599");
        CloudOfficeAppointActivity a = launch(CloudOfficeAppointActivity.class, new Intent().putExtra("pageType", 0));
        click(a, R.id.tv_visit_yes);
        awaitRequest("api/v2/consult-base/consultInfo/v1/orgList");
        View hospitals = a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(View.VISIBLE, hospitals.findViewById(R.id.loadContainer).getVisibility());
        assertEquals("暂无数据", text(hospitals, R.id.tv_load_state));
        SpUtil.put("cloudrid", "rid0");
        CloudVideoListActivity v = launch(CloudVideoListActivity.class, null);
        awaitRequest("api/v2/consult-biz/register/v1/videoList");
        RecyclerView rv = v.findViewById(R.id.rv_cloud_video_list);
        lay(rv);
        assertEquals(0, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        assertEquals("您暂无视频问诊记录", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_load_state));
    }

    @Test
    public void recipeWithoutClientTokenShowsBlankPage() {
        CloudRecipeListActivity a = recipes(1);
        // The patient id is cleared after the list loads. The tap still requests a token, then
        // shows BlankFragment with the no-recipe message instead of starting any activity.
        SpUtil.put("cloudrid", "");
        RecyclerView rv = a.findViewById(R.id.rv_cloud_video_list);
        lay(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitRequest("api/v2/consult-biz/client/v1/getToken");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlankFragment);
        assertEquals("您暂无处方记录", text(a.findViewById(R.id.container), R.id.tv_blank_message));
        assertNull(started(a));
    }

    @Test
    public void finishedChatStates() {
        // Status "300" shows the finished text without the button bar, and tapping tv_gray starts
        // nothing; "400" labels the button for viewing the rating and opens the lookEvaluation
        // page.
        PersonalChatActivity ended = launch(PersonalChatActivity.class, new Intent().putExtra("userId", "doc1").putExtra("status", "300"));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.finish_txt).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.finish_button).getVisibility());
        click(ended, R.id.tv_gray);
        assertNull(started(ended));
        PersonalChatActivity rated = launch(PersonalChatActivity.class, new Intent().putExtra("userId", "doc1").putExtra("status", "400"));
        assertEquals("查看评价", text(rated.findViewById(R.id.finish_button), R.id.tv_gray));
        click(rated, R.id.tv_gray);
        assertTrue(started(rated).getStringExtra("url").endsWith("#/lookEvaluation"));
    }

    @Test
    public void videoWithoutRoomAliasJoinsNothing() {
        // Without the alias extra the launch shows the toast and leaves the `call` field null, so
        // no conference is created.
        PexipActivity p = launch(PexipActivity.class, new Intent().putExtra("name", "张三"));
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(p, "call"));
    }
}
