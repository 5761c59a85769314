/*
 * Shows a paged list of video consultation records, fetched from getVideoList with a body of
 * pageNum, pageSize and the stored "cloudrid" value. onResume reloads from page 1 each time the
 * screen returns to the foreground, and onLoadMoreRequested asks for the next page. Both go
 * through loadVideoList, whose callback reads firstPage to decide whether to replace the adapter
 * data or append to it. onPageFailed rolls the page counter back after a failed load. Row buttons
 * can enter the video, cancel the appointment after a confirm dialog (which then reloads the
 * list), or fetch a client token and open a patient web page.
 */
package com.caldanor.nmg.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.cloud.adapter.CloudVideoListAdapter;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudVideoListBean;
import com.caldanor.nmg.cloud.fragment.BlankFragment;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频问诊记录
 */

public class CloudVideoListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_cloud_video_list)
    RecyclerView rvCloudVideo;
    @BindView(R.id.tv_left_title)
    public TextView tvTitle;
    @BindView(R.id.iv_left)
    public ImageView back;

    /**
     * Initial backing list handed to the adapter; later pages reach the adapter through setNewData
     * and addData rather than through this field.
     */
    private List<CloudVideoListBean> cloudVideoList = new ArrayList<>();
    private CloudVideoListAdapter adapter;
    /**
     * One-based page index sent as pageNum. onLoadMoreRequested raises it before a request,
     * onPageFailed lowers it after a failed load-more, and onResume resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page. A page shorter than this is treated as the last one, e.g. 7 rows
     * back against a size of 10 ends load-more.
     */
    private int pageSize = 10;
    /**
     * Tells the list callback whether to replace the rows (true) or append them (false). onResume
     * sets it true; it becomes false once a first page is shown or a load-more starts.
     */
    private boolean firstPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_video_list;
    }

    /**
     * The relationshipId comes from the stored "cloudrid" value and defaults to an empty string. A
     * JSONException is only printed, so the body still carries whatever keys were put before the
     * error.
     */
    private RequestBody buildPageBody(int page, int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", page);
            json.put("pageSize", size);
            json.put("relationshipId", SpUtil.get("cloudrid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitle.setText("云诊室视频列表");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCloudVideo.setLayoutManager(layoutManager);
        adapter = new CloudVideoListAdapter(R.layout.cloud_video_list_item, cloudVideoList);
        //加载更多
        adapter.setOnLoadMoreListener(this, rvCloudVideo);
        // Load-more stays off until the first page arrives and loadVideoList decides whether more
        // pages may exist.
        adapter.setEnableLoadMore(false);
        rvCloudVideo.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        // Inflated without a parent and set as the adapter's empty view, so it appears whenever
        // the adapter holds no rows, e.g. after an empty first page.
        HealthCodeLoadContainer container = (HealthCodeLoadContainer) LayoutInflater.from(context).inflate(R.layout.health_code_load_container, null);
        container.setNoDataText("您暂无视频问诊记录");
        container.setState(HealthCodeLoadContainer.STATE_EMPTY);
        adapter.setEmptyView(container);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean supplies the registerId that every action below uses.
                CloudVideoListBean cloudVideoListBean = (CloudVideoListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_enter_video:
                        CloudVideoReadyActivity.start(context, 0, cloudVideoListBean);
                        break;
                    case R.id.tv_cancel_appoint:
                        // The cancellation request is sent only from the dialog's confirm
                        // callback, with the tapped row's registerId.
                        CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                        builder.setTitle("确定取消订单么？");
                        builder.setContent("确定取消预约后不可更改，费用原路返还，请注意查收。");
                        builder.setCancelText("取消");
                        builder.setConfirmText("确定");
                        builder.setConfirmListener(new CommonDialogFragment.ConfirmListener() {
                            @Override
                            public void confirm() {
                                cancelAppointment(cloudVideoListBean.getRegisterId());
                            }
                        });
                        builder.build().show(context);
                        break;
                    case R.id.tv_cloud_zhenduan:
                        // The diagnosis and prescription buttons both open the same patient page
                        // for this row.
                        openPatientPage(cloudVideoListBean.getRegisterId(), cloudVideoListBean.getRegisterNo());
                        break;
                    case R.id.tv_cloud_chufang:
                        openPatientPage(cloudVideoListBean.getRegisterId(), cloudVideoListBean.getRegisterNo());
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudVideoListBean cloudVideoListBean = (CloudVideoListBean) adapter.getItem(position);
                // A tap elsewhere on the row opens the appointment detail for its registerId.
                CloudAppointmentDetailActivity.start(context, cloudVideoListBean.getRegisterId());
            }
        });
    }

    //加载链接
    private void openPatientPage(String registerId, String registerNo) {
        // Fetches a client token for the stored "cloudrid", then acts on the response code. 200
        // opens the token-and-registerId page in WebBrowserActivity. 201 adds a blank fragment
        // with a no-record text into R.id.container. Any other code shows the server message or a
        // fallback toast.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class).getClientToken((String)SpUtil.get("cloudrid","")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<String>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<String> bean) {
                        // The response arrives on the main thread, possibly after the screen has
                        // started finishing, so nothing is shown in that case.
                        if (context == null || isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (bean.getCode() == 200) {
                            String token = bean.getData();
                            // The token becomes a path segment of the page address, so its spaces
                            // are percent-encoded first.
                            token = token.replace(" ","%20");
                            String url = "https://patient-portal.example:8010/patient/#/home/" + token + "/" + registerId;
                            Intent intent = new Intent(context, WebBrowserActivity.class);
                            // If a WebBrowserActivity is already in this task, the activities
                            // above it are closed instead of another copy being stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "");
                            intent.putExtra("appCode", "ypwl");
                            startActivity(intent);
                        } else if (bean.getCode() == 201) {
                            AppUtil.addFragment(R.id.container, getSupportFragmentManager(), BlankFragment.newInstance("暂无记录"), true);
                        } else {
                            if (!StringUtil.isEmpty(bean.getMsg())) {
                                ToastUtil.show(bean.getMsg());
                            } else {
                                ToastUtil.show("加载失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (context == null || isFinishing()) {
                            return;
                        }
                        if (!StringUtil.isEmpty(e.msg)) {
                            ToastUtil.show(e.msg);
                        } else {
                            ToastUtil.show("加载失败");
                        }
                    }
                });
    }

    //取消预约
    private void cancelAppointment(String registerId) {
        // Posts the body from buildRegisterBody. On code 200 it shows the server message (or a
        // default) and reloads the list; on any other code or failure it only shows a toast.
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(context, NmgApiService.class).cancelRegistration(buildRegisterBody(registerId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean>() {
                    @Override
                    public void onSuccess(BaseCloudBean bean) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (bean.getCode() == 200) {
                            if (!StringUtil.isEmpty(bean.getMsg())) {
                                ToastUtil.show(bean.getMsg());
                            } else {
                                ToastUtil.show("取消成功");
                            }
                            // onResume is called directly to reuse its reload path: loading
                            // dialog, page reset to 1, and a fresh first-page fetch.
                            onResume();
                        } else {
                            if (!StringUtil.isEmpty(bean.getMsg())) {
                                ToastUtil.show(bean.getMsg());
                            } else {
                                ToastUtil.show("取消失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (context == null || isFinishing()) {
                            return;
                        }
                        LoadingUtil.dismiss();
                        if (!StringUtil.isEmpty(e.msg)) {
                            ToastUtil.show(e.msg);
                        } else {
                            ToastUtil.show("取消预约异常");
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Without a network the footer goes to its failed state and pageNum is left unchanged, so
        // a retry asks for the same page.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            // The next result is marked as an append and the page is raised, e.g. with pages 1 and
            // 2 shown, pageNum goes from 2 to 3.
            firstPage = false;
            pageNum += 1;
            loadVideoList();
        } else {
            adapter.loadMoreFail();
        }
    }

    /**
     * Body for cancelRegistration holding only registerId. A JSONException is only printed, and
     * the body is still built.
     */
    public RequestBody buildRegisterBody(String registerId) {
        JSONObject json = new JSONObject();
        try {
            json.put("registerId", registerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground refetches the first page, which replaces whatever rows
        // were loaded before.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            LoadingUtil.show(context);
            // reloading starts again from the first page
            pageNum = 1;
            loadVideoList();
            // This runs after loadVideoList returns. The result is delivered later on the main
            // thread, so its callback already sees firstPage as true.
            firstPage = true;
        } else {
            ToastUtil.show(R.string.network_error, false);
        }
    }

    // a failed next page: the footer offers the same page again
    private void onPageFailed() {
        if (!firstPage) {
            // Example: page 3 fails, pageNum drops back to 2, and the next load-more raises it to
            // 3 again. A failed first page leaves pageNum at 1 and the footer untouched.
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    //获取视频列表
    private void loadVideoList() {
        // Requests the current pageNum. The same callback serves both the first page and
        // load-more, told apart by firstPage.
        ServiceManager.getInstance().create(context, NmgApiService.class).getVideoList(buildPageBody(pageNum, pageSize)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<CloudVideoListBean>>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<List<CloudVideoListBean>> bean) {
                        LoadingUtil.dismiss();
                        if (bean.getCode() == 200) {
                            // Rows are read from getRows, not getData.
                            List<CloudVideoListBean> data = bean.getRows();
                            if (data != null) {
                                if (firstPage) {
                                    // An empty first page still replaces the old rows, so the
                                    // empty view shows, and load-more stays off.
                                    if (data.size() == 0) {
                                        adapter.setNewData(data);
                                        adapter.setEnableLoadMore(false);
                                    } else {
                                        adapter.setNewData(data);
                                        // Only a full page suggests more rows exist: 10 rows of 10
                                        // turns load-more on, 7 rows keeps it off.
                                        if (data.size() < pageSize) {
                                            adapter.setEnableLoadMore(false);
                                        } else {
                                            adapter.setEnableLoadMore(true);
                                        }
                                        adapter.notifyLoadMoreToLoading();
                                    }
                                    // From here on results are appended until onResume sets
                                    // firstPage back to true.
                                    firstPage = false;
                                } else {
                                    // A short page is appended and ends load-more. A full page is
                                    // appended and the footer is readied for the next request.
                                    if (data.size() < pageSize) {
                                        adapter.addData(data);
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.addData(data);
                                        adapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                // A null row list during load-more puts the footer into its failed
                                // state. On the first page the current rows stay as they are.
                                if (!firstPage) {
                                    adapter.loadMoreFail();
                                }
                            }
                        } else {
                            ToastUtil.show(StringUtil.isEmpty(bean.getMsg()) ? "加载失败" : bean.getMsg());
                            // A non-200 code shows the server message or a fallback, then undoes
                            // the page step.
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        ToastUtil.show(e.getMessage());
                        // A failed request also undoes the page step, so the footer's retry asks
                        // for the same page.
                        onPageFailed();
                    }
                });
    }
}
