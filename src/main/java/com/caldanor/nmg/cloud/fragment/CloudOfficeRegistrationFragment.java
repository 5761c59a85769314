/*
 * Lists the hospitals for a stored area code, ten per page, and lets the user open the doctor
 * filter for a hospital or the registration records screen. initData sets up the title bar, the
 * list with its divider, and the refresh and load-more listeners, then shows a loading indicator
 * and requests page 1. onRefresh and onLoadMoreRequested adjust pageNum and the refreshing flag
 * before calling loadHospitals. Its callbacks hand the result to showHospitals or showLoadError,
 * which read the same flags to decide whether to replace or append and how to set the adapter's
 * load-more state.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.cloud.adapter.CloudHospitalListAdapter;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudHospitalBean;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.caldanor.nmg.view.ListItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 云诊室预约挂号  选择就诊医院界面
 */
public class CloudOfficeRegistrationFragment extends BaseFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    @BindView(R.id.tv_left_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_2_view)
    public TextView tvRight2Title;



    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.swipe_refresh)
    public SmartRefreshLayout swipeRefresh;
    @BindView(R.id.loadContainer)
    HealthCodeLoadContainer loadContainer;

    private CloudHospitalListAdapter hospitalAdapter;
    /**
     * Page sent with the next request; raised before a load-more and lowered again by
     * showLoadError when that load fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Cleared by the first response of either kind; only while it is set does a failure switch to
     * the full error container.
     */
    private boolean initialLoad = true;//首次加载

    /**
     * Sent as city in the request body.
     */
    private String adcode;
    /**
     * True means the next response replaces the list and false means it is appended; it starts
     * true so that the first load replaces.
     */
    private boolean refreshing = true;//是否为刷新加载


    public static CloudOfficeRegistrationFragment newInstance() {
        return new CloudOfficeRegistrationFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_office_registration;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        //地区id
        adcode = SpUtil.get("CLOUD_ADCODE", "1504").toString();

        // Top padding equal to the status bar height keeps the title row below the status bar.
        rootLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        tvTitle.setText("云诊室挂号");
        tvRight2Title.setVisibility(View.VISIBLE);

        //空布局状态展示 （加载状态 加载失败 无数据）
        loadContainer.setNoDataText("暂无数据");
        loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);


        //列表展示
        hospitalAdapter = new CloudHospitalListAdapter(R.layout.cloud_hospital_item_view);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(hospitalAdapter);
        rvList.addItemDecoration(createDivider(R.drawable.cloud_hospital_divider_line));

        //刷新处理
        swipeRefresh.setOnRefreshListener(this);
        //加载更多
        hospitalAdapter.setEnableLoadMore(false);
        //加载更多处理
        hospitalAdapter.setOnLoadMoreListener(this, rvList);
       // Load-more starts disabled; only showHospitals turns it on, after a full first page.
       hospitalAdapter.disableLoadMoreIfNotFullPage();

        //列表点击事件
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> onHospitalClick(adapter, view, position));

        // The first load has no network check, unlike onRefresh; if it fails, showLoadError runs
        // with initialLoad still true.
        LoadingUtil.show(context);
        loadHospitals();
    }

    private void loadHospitals() {
        // Both callbacks stop the refresh spinner and the loading indicator; swipeRefresh is
        // null-checked because unbind sets it to null.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getOrgList(buildRequestBody(adcode, pageNum, pageSize, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<ArrayList<CloudHospitalBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (null == context || isDetached()) {
                            return;
                        }
                        if (swipeRefresh != null) {
                            swipeRefresh.finishRefresh();
                        }
                       LoadingUtil.dismiss();
                        showLoadError(e.msg);
                    }

                    @Override
                    public void onSuccess(BaseCloudBean<ArrayList<CloudHospitalBean>> bean) {
                        if (null == context || isDetached()) {
                            return;
                        }
                        if (swipeRefresh != null) {
                            swipeRefresh.finishRefresh();
                        }
                       LoadingUtil.dismiss();
                        // Any code other than 200 goes to showLoadError with the server message.
                        if (bean.getCode() == 200) {

                            showHospitals(bean.getRows());
                        } else {
                            showLoadError(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * orgName is added only when non-empty; loadHospitals passes an empty string, so its requests
     * carry only city, pageNum and pageSize.
     */
    public RequestBody buildRequestBody(String city, int pageNum, int pageSize, String orgName) {
        JSONObject req = new JSONObject();
        try {
            req.put("city", city);
            req.put("pageNum", pageNum);
            req.put("pageSize", pageSize);
            if (!StringUtil.isEmpty(orgName)) {
                req.put("orgName", orgName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return RequestBody.create(MediaType.parse("application/json"), req.toString());
    }

    //设置分隔线
    private ListItemDecoration createDivider(@DrawableRes int resId) {
        ListItemDecoration divider = new ListItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Resources.getDrawable with a null theme loads the drawable without applying theme
        // attributes.
        divider.setDrawable(context.getResources().getDrawable(resId, null));
        return divider;
    }


    /**
     * 列表点击事件
     */
    private void onHospitalClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter's current data at the clicked position; a null entry
        // does nothing.
        CloudHospitalBean hospitalBean = (CloudHospitalBean) adapter.getData().get(position);
        if (hospitalBean != null) {
            String orgId = hospitalBean.getConsultOrgId();

            // An empty org id stops here with a toast, because the filter screen is created from
            // it.
            if (StringUtil.isEmpty(orgId)) {
                ToastUtil.show("医疗结构id不能为空", false);
                return;
            }
            AppUtil.addFragment(R.id.container, getHostFragmentManager(), CloudOfficeDoctorFilterFragment.newInstance(orgId), "CloudOfficeDoctorFilterFragment", true);
        }
    }


    /**
     * 加载更多  分页处理
     */
    @Override
    public void onLoadMoreRequested() {
        // Without a connection, pageNum is left unchanged and the adapter is told the load failed,
        // so its retry asks for the same page.
        if (CaldanorNetUtil.isNetworkConnected(context)) {
            refreshing = false;
            pageNum++;
            loadHospitals();
        } else {
            hospitalAdapter.loadMoreFail();
        }
    }

    private void showLoadError(String msg) {
        // An empty message falls back to a generic failure text.
        ToastUtil.show(StringUtil.isEmpty(msg) ? "加载失败" : msg, false);
        // Only the first load switches to the full-screen error state 4. Later refresh failures
        // just show the toast; load-more failures are also passed to the adapter, and pageNum goes
        // back so the retry asks for the same page.
        if (initialLoad) {
            initialLoad = false;
            loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
        } else {
            if (!refreshing) {
                // For example, a failed load of page 3 sets pageNum back to 2, and the next
                // load-more raises it to 3 again.
                pageNum--;
                hospitalAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 展示医院列表
     */
    private void showHospitals(ArrayList<CloudHospitalBean> hospitals) {
        if (initialLoad) {
            initialLoad = false;
        }
        // A null row list is treated as empty.
        if (hospitals == null) {
            hospitals = new ArrayList<>();
        }
        int size = hospitals.size();
        // A refresh with 0 rows shows the empty state, a page shorter than pageSize shows the
        // list, and a full page is the only case that passes true.
        if (refreshing) {
            //更新数据
            hospitalAdapter.setNewData(hospitals);

            // setNewData above replaces the rows on every refresh, so an empty result also clears
            // the earlier list before the empty state shows.
            if (size == 0) {//没有查询到数据
                hospitalAdapter.setEnableLoadMore(false);
                loadContainer.setState(HealthCodeLoadContainer.STATE_EMPTY);
            } else {
                if (size < pageSize) {//查询内容不足一页数
                    hospitalAdapter.setEnableLoadMore(false);
                    loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                } else {//查询条数超过一页数  可以继续加载下一页
                    hospitalAdapter.setEnableLoadMore(true);
                    loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                }
            }
            //刷新处理
            hospitalAdapter.notifyLoadMoreToLoading();

        } else {
            // Load-more appends; a page shorter than pageSize takes a different adapter call from a
            // full page.
            hospitalAdapter.addData(hospitals);
            // With pageSize 10, a page of 6 appended rows calls loadMoreEnd and a page of 10 calls
            // loadMoreComplete; addData has already appended them either way.
            if (size < pageSize) {
                hospitalAdapter.loadMoreEnd();
            } else {
                hospitalAdapter.loadMoreComplete();
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_right_2_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back pops the host fragment manager's stack.
                AppUtil.popBackStack(getHostFragmentManager());
                break;
            case R.id.tv_right_2_view:
                // Opens the registration records screen, created with argument 1, in the host's
                // container.
                AppUtil.addFragment(R.id.container,
                        getHostFragmentManager(),
                        CloudOfficeRegistrationRecordFragment.newInstance(1),
                        CloudOfficeRegistrationRecordFragment.class.getSimpleName(), true);

                break;
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without a connection, the spinner is stopped at once and pageNum and refreshing keep
        // their values.
        if (!CaldanorNetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.network_error, false);
            swipeRefresh.finishRefresh();
            return;
        }
        // refreshing must be true and pageNum 1 before loadHospitals builds its body, so that the
        // response replaces the list.
        refreshing = true;
        pageNum = 1;

        loadHospitals();

    }


}
