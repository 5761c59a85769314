/*
 * Shows the current patient's registration records one page at a time in a RecyclerView and
 * appends more pages as the list scrolls. The pageType argument is clamped to 1..3 and picks both
 * the title from TITLES and the optional status filter from STATUS. initData builds the list and
 * its empty view, then starts the first request only if the network is up. loadRecords posts a
 * JSON body built from pageNum and pageSize, and its callbacks pass the rows to showRecords or
 * onLoadFailed, which keep pageNum in step with what the adapter holds.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.cloud.activity.CloudAppointmentDetailActivity;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.RegistrationRecordBean;
import com.caldanor.nmg.status.StatusText;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号记录：就诊人（cloudrid）的预约，pageType 1全部、2待就诊、3已就诊；点击查看预约详情
 */
public class CloudOfficeRegistrationRecordFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Indexed by pageType. Index 0 is never read once pageType is clamped, so entries 0 and 1 are
     * the same title.
     */
    private static final String[] TITLES = {"挂号记录", "挂号记录", "待就诊", "已就诊"};
    /**
     * Status filter sent for each pageType. A null entry leaves the "status" key out, so type 1
     * asks for every record; for example, pageType 2 sends "status":"2".
     */
    private static final String[] STATUS = {null, null, "2", "4"};

    /**
     * 1-based page type. initData resets anything outside 1..3 to 1, so lookups in TITLES and
     * STATUS stay in bounds.
     */
    private int pageType = 1;
    /**
     * 1-based page to request next. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private RecordAdapter adapter;

    /**
     * Stores pageType in the arguments, so it survives fragment recreation; initData reads it back
     * with 1 as the default.
     */
    public static CloudOfficeRegistrationRecordFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        CloudOfficeRegistrationRecordFragment fragment = new CloudOfficeRegistrationRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_office_registration_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 1);
        }
        // A pageType of 0 or 4, for example, falls back to 1, which means all records.
        if (pageType < 1 || pageType > 3) {
            pageType = 1;
        }
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_left_title)).setText(TITLES[pageType]);
        root.findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().onBackPressed());

        RecyclerView rvList = root.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordAdapter(R.layout.cloud_registration_record_item);
        adapter.setOnLoadMoreListener(this, rvList);
        // Load-more stays off until the first page proves to be full (see showRecords).
        adapter.setEnableLoadMore(false);
        HealthCodeLoadContainer emptyView = (HealthCodeLoadContainer) LayoutInflater.from(context)
                .inflate(R.layout.health_code_load_container, null);
        // The empty text follows the page; for example, type 2 shows "暂无待就诊".
        emptyView.setNoDataText("暂无" + TITLES[pageType]);
        emptyView.setState(HealthCodeLoadContainer.STATE_EMPTY);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            RegistrationRecordBean record = adapter.getItem(position);
            if (record != null) {
                CloudAppointmentDetailActivity.start(context, record.getRegisterId());
            }
        });
        rvList.setAdapter(adapter);

        // With no network the list keeps its empty view and no request is made; nothing here
        // retries it later.
        if (!CaldanorNetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.network_error, false);
            return;
        }
        LoadingUtil.show(context);
        loadRecords();
    }

    /**
     * The relationshipId comes from the stored "cloudrid" preference, with an empty default. A
     * JSONException is only printed, so the body may then lack the keys that follow the failing
     * put.
     */
    private RequestBody buildRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("relationshipId", SpUtil.get("cloudrid", ""));
            if (STATUS[pageType] != null) {
                json.put("status", STATUS[pageType]);
            }
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * Results arrive on the main thread. Both callbacks dismiss the loading dialog before checking
     * that the fragment still has a context.
     */
    private void loadRecords() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getUserRegistrations(buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<ArrayList<RegistrationRecordBean>>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<ArrayList<RegistrationRecordBean>> bean) {
                        LoadingUtil.dismiss();
                        if (context == null) {
                            return;
                        }
                        // Only code 200 counts as success; any other code takes the failure path
                        // with the server message. Null rows are treated as an empty page.
                        if (bean.getCode() == 200) {
                            showRecords(bean.getRows() == null ? new ArrayList<>() : bean.getRows());
                        } else {
                            onLoadFailed(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (context == null) {
                            return;
                        }
                        onLoadFailed(e.msg);
                    }
                });
    }

    /**
     * On page 1 the list is replaced, and load-more is enabled only when the page is full, e.g. 10
     * rows with pageSize 10. Later pages are appended: a short page, e.g. 4 rows, ends load-more,
     * while a full page allows another request.
     */
    private void showRecords(ArrayList<RegistrationRecordBean> records) {
        if (pageNum == 1) {
            adapter.setNewData(records);
            adapter.setEnableLoadMore(records.size() >= pageSize);
        } else {
            adapter.addData(records);
            if (records.size() < pageSize) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * An empty message falls back to "加载失败". After a failed later page, pageNum steps back so the
     * retry asks for the same page again; a failed first page leaves pageNum at 1.
     */
    private void onLoadFailed(String msg) {
        ToastUtil.show(StringUtil.isEmpty(msg) ? "加载失败" : msg, false);
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is advanced only when a request is actually sent. When offline, the load is
        // marked as failed so the adapter can offer a retry.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            pageNum++;
            loadRecords();
        } else {
            adapter.loadMoreFail();
        }
    }

    static class RecordAdapter extends BaseQuickAdapter<RegistrationRecordBean, BaseViewHolder> {

        RecordAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegistrationRecordBean item) {
            // Both status columns derive from the same status field through StatusText. A null
            // field shows as empty text.
            String status = StringUtil.nullToEmpty(item.getStatus());
            helper.setText(R.id.tv_record_org, StringUtil.nullToEmpty(item.getOrgName()));
            helper.setText(R.id.tv_record_doctor, StringUtil.nullToEmpty(item.getDeptName()) + "  " + StringUtil.nullToEmpty(item.getEmployeeName()));
            helper.setText(R.id.tv_record_date, "就诊日期：" + StringUtil.nullToEmpty(item.getClinicDate()));
            helper.setText(R.id.tv_record_status, StatusText.appointmentStatusText(status));
            helper.setText(R.id.tv_record_pay_status, StatusText.paymentStatusText(status));
        }
    }
}
