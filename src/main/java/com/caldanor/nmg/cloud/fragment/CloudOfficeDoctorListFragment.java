/*
 * Shows a two-column staggered list of doctors scheduled on one date, fetched page by page either
 * by department or by hospital, as the isDepartment argument decides. initData reads the
 * arguments, wires the adapter, scroll listener and pull-to-refresh, then requests the first page;
 * onRefresh and the scroll listener's onLoadMore reuse the same two loaders after setting pageNum
 * and firstPage. Both loaders post JSON bodies and deliver their results on the main thread to
 * showDoctors or onDataFailed. Those two share the flags initialLoad, firstPage, hasMore and
 * footerState to choose between replacing the list, appending to it, or showing the empty or error
 * container. Tapping a doctor opens an appointment dialog, and a completed appointment opens the
 * allergy history screen.
 */
package com.caldanor.nmg.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.cloud.adapter.RecyclerOnScrollListener;
import com.caldanor.nmg.cloud.adapter.StaggeredListAdapter;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudOrderInfo;
import com.caldanor.nmg.cloud.bean.DoctorBean;
import com.caldanor.nmg.cloud.dialog.AppointmentDialogFragment;
import com.caldanor.nmg.util.LoadingUtil;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 出诊医生列表
 * @description: 出诊医生列表
 */
public class CloudOfficeDoctorListFragment extends BaseFragment implements StaggeredListAdapter.OnItemClickListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;


    /**
     * Sent as the query key only when isDepartment is false.
     */
    private String consultOrgId;//医院org
    /**
     * Sent only by loadDoctorsByDept, which runs when isDepartment is true.
     */
    private String consultDeptId;//科室id
    /**
     * Sent as clinicDate in both requests and passed to the appointment dialog on item click.
     */
    private String date;

    private StaggeredListAdapter adapter;
    /**
     * Built once in initData and handed to the adapter; showDoctors clears and extends this same
     * list instead of replacing it, then notifies the adapter.
     */
    private List<DoctorBean> doctors;

    /**
     * Page sent with the next request; starts at 1, is raised before a load-more, and is lowered
     * again by onDataFailed if that load fails.
     */
    private int pageNum = 1;
    /**
     * Also the threshold in showDoctors: a first page with at least this many rows is taken to
     * mean that more pages exist.
     */
    private int pageSize = 10;
    /**
     * True when the next response must replace the list rather than append to it; set by initData
     * and onRefresh, cleared by onLoadMore and showDoctors.
     */
    private boolean firstPage = true;//是否首页
    /**
     * Chooses between loadDoctorsByDept and loadDoctorsByOrg everywhere a page is fetched.
     */
    private boolean isDepartment = false;

    /**
     * This class also passes 0 and 4. The value is only forwarded to the adapter's footer holder,
     * and 2 is the value that makes onLoadMore ignore further scroll triggers.
     */
    private int footerState = 1;//底部状态 1等待 2刷新 3没有更多内容

    /**
     * Gate for onLoadMore; only showDoctors and onDataFailed change it.
     */
    private boolean hasMore = false;
    /**
     * Never changed in this class; when false, setFooterState ignores every call and footerState
     * keeps its initial value.
     */
    private boolean footerEnabled = true;


    @BindView(R.id.loadContainer)
    HealthCodeLoadContainer loadContainer;


    /**
     * Marks that no response has arrived yet, so the first failure shows the full error container
     * instead of only updating the footer.
     */
    private boolean initialLoad = true;//首次加载
    private RecyclerOnScrollListener scrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadMore(View view) {
            // loadNextPage sets footer state 2 before it sends its request, so this drops repeat
            // triggers while a page request is still in flight.
            if (footerState == 2) {
                return;
            }
            if (hasMore) {
                // Without a connection, pageNum and firstPage stay untouched, so the next scroll
                // retries the same page.
                if (!CaldanorNetUtil.isNetworkConnected(context)) {
                    setFooterState(4);
                    return;
                }

                // Order matters: firstPage must be false and pageNum advanced before the loader
                // builds its request body from them.
                firstPage = false;
                pageNum++;
                loadNextPage();
            }

        }
    };


    /**
     * If there are no arguments, the fields stay null; a missing key gives an empty string or
     * false.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            consultOrgId = arguments.getString("consultOrgId", "");
            consultDeptId = arguments.getString("consultDeptId", "");
            date = arguments.getString("date", "");
            isDepartment = arguments.getBoolean("isDepartment", false);
        }
    }


    /**
     * The keys here must match those read in initArguments; orgId feeds the hospital query and
     * deptId the department query, depending on isDepartment.
     */
    public static CloudOfficeDoctorListFragment newInstance(boolean isDepartment, String orgId, String deptId, String date) {
        Bundle args = new Bundle();
        CloudOfficeDoctorListFragment fragment = new CloudOfficeDoctorListFragment();
        args.putBoolean("isDepartment", isDepartment);
        args.putString("consultOrgId", orgId);
        args.putString("consultDeptId", deptId);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载失败处理
     */
    private void onDataFailed() {
        // The list is still empty here, so the whole area switches to the error state and the
        // footer is set to 0.
        if (initialLoad) {//首次加载
            initialLoad = false;
            hasMore = false;
            loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
            setFooterState(0);
        } else {
            // A failed refresh keeps the rows already shown, because doctors is not cleared here;
            // only the container is hidden.
            if (firstPage) {//刷新操作失败
                hasMore = false;
                setFooterState(0);
            } else {//加载更多操作 失败
                // hasMore stays true and pageNum goes back, so a later scroll asks for the same page again.
                hasMore = true;
                pageNum--;
                setFooterState(4);
            }
            loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
        }
    }


    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Without a connection the spinner is stopped at once, since no request callback will run
        // to call finishRefresh.
        if (!CaldanorNetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.network_error, false);
            swipeRefresh.finishRefresh();
            return;
        }
        // firstPage makes showDoctors clear the list before adding page 1.
        firstPage = true;
        pageNum = 1;


        if (isDepartment) {
            loadDoctorsByDept();
        } else {
            loadDoctorsByOrg();
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Setting state 2 before the request is what stops onLoadMore from starting a second
        // request while this one runs.
        setFooterState(2);
        if (isDepartment) {
            loadDoctorsByDept();
        } else {
            loadDoctorsByOrg();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_office_doctor_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments must be read first, because isDepartment below picks the loader.
        initArguments();

        loadContainer.setBackgroundResource(R.color.white_color);
        loadContainer.setNoDataText("当日无排班医生");
        loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);

        doctors = new ArrayList<>();

        //医生列表
        rvList.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // footerEnabled is passed to the adapter once, at construction.
        adapter = new StaggeredListAdapter(context, doctors, footerEnabled);
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
        rvList.addOnScrollListener(scrollListener);

        //下拉加载
        swipeRefresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));

        // With no connection at start, the error container shows and initialLoad stays true, so
        // the first later refresh result is still handled as the initial load.
        if (!CaldanorNetUtil.isNetworkConnected(context)) {
            ToastUtil.show(R.string.network_error, false);
            loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
            return;
        }

        initialLoad = true;
        firstPage = true;

        if (isDepartment) {
            loadDoctorsByDept();
        } else {
            loadDoctorsByOrg();
        }

    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    /**
     * The footer holder may not exist yet; the state is then kept only in footerState.
     */
    protected void updateFooterView() {
        if (adapter != null && adapter.footerHolder != null) {
            adapter.footerHolder.updateState(footerState);
        }
    }

    //查询科室排班医生
    public void loadDoctorsByDept() {
        // Both callbacks return early once context is null or the fragment is detached, so no view
        // is touched after it leaves; finishRefresh runs on both paths, so the pull spinner always
        // stops.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getDoctorsByDeptDate(buildDeptRequestBody(consultDeptId, date, pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<DoctorBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (null == context || isDetached()) {
                            return;
                        }
                        ToastUtil.show(e.getMessage());
                        swipeRefresh.finishRefresh();
                       LoadingUtil.dismiss();
                        onDataFailed();
                    }

                    @Override
                    public void onSuccess(BaseCloudBean<List<DoctorBean>> bean) {
                        if (null == context || isDetached()) {
                            return;
                        }
                       LoadingUtil.dismiss();
                        swipeRefresh.finishRefresh();
                        // A non-200 code goes to onDataFailed without a toast, unlike a transport
                        // failure, which shows the exception message.
                        if (bean.getCode() == 200) {
                            showDoctors(bean.getRows());
                        } else {//加载失败
                            onDataFailed();
                        }
                    }
                });
    }

    /**
     * 组装查询科室医生请求参数
     *
     * @param consultDeptId         科室id
     * @param clinicDate            挂号日
     * @param pageNum            第几页
     * @param pageSize            每页显示条数
     * @return RequestBody
     */
    public RequestBody buildDeptRequestBody(String consultDeptId, String clinicDate, int pageNum, int pageSize) {
        // A JSONException is only printed, so the body can then lack the later keys; it is sent as
        // application/json.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("consultDeptId", consultDeptId);
            jsonObject.put("clinicDate", clinicDate);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    //查询医院排班医生
    public void loadDoctorsByOrg() {
        // Same flow as loadDoctorsByDept, differing only in the endpoint and in sending
        // consultOrgId.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getDoctorsByOrgDate(buildOrgRequestBody(consultOrgId, date, pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<DoctorBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {

                        if (null == context || isDetached()) {
                            return;
                        }
                        ToastUtil.show(e.getMessage());
                        swipeRefresh.finishRefresh();
                       LoadingUtil.dismiss();
                        onDataFailed();
                    }

                    @Override
                    public void onSuccess(BaseCloudBean<List<DoctorBean>> bean) {
                        if (null == context || isDetached()) {
                            return;
                        }
                       LoadingUtil.dismiss();
                        swipeRefresh.finishRefresh();
                        if (bean.getCode() == 200) {
                            showDoctors(bean.getRows());
                        } else {//加载失败
                            onDataFailed();
                        }
                    }
                });
    }

    /**
     * 组装查询医院医生请求参数
     *
     * @param consultOrgId        医院id
     * @param clinicDate          挂号日
     * @param pageNum          第几页
     * @param pageSize          每页显示条数
     * @return RequestBody
     */
    public RequestBody buildOrgRequestBody(String consultOrgId, String clinicDate, int pageNum, int pageSize) {
        // Same as buildDeptRequestBody except for the first key, consultOrgId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("consultOrgId", consultOrgId);
            jsonObject.put("clinicDate", clinicDate);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }


    /**
     * 展示查询的医生列表
     *
     * @param inDoctors 医生信息
     */
    public void showDoctors(List<DoctorBean> inDoctors) {
        // Rows returned as null count as an empty page.
        if (initialLoad) {
            initialLoad = false;
        }
        if (doctors == null) {
            doctors = new ArrayList<>();
        }

        if (inDoctors == null) {
            inDoctors = new ArrayList<>();
        }

        int size = inDoctors.size();

        // With pageSize 10, a first page of 10 rows sets hasMore and footer 1, 7 rows sets footer
        // 3, and 0 rows shows the empty container.
        if (firstPage) {
            firstPage = false;
            doctors.clear();
            if (size >= pageSize) {  //比每页数量多 还有更多
                hasMore = true;
                loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                setFooterState(1);  //等待更新
            } else if (size > 0 && size < pageSize) {  //比一页少 有查询到的数据  没有更多内容
                hasMore = false;
                loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                setFooterState(3);   //没有更多内容
            } else { //没有查询到数据 空布局
                hasMore = false;
                setFooterState(0);
                loadContainer.setState(HealthCodeLoadContainer.STATE_EMPTY);
                swipeRefresh.setBackgroundResource(0);
                // This notify is needed because the list was just cleared and the block below runs
                // only for non-empty pages.
                adapter.notifyDataSetChanged();

            }
        } else {
            // On later pages, any non-empty result keeps hasMore true, even a short one such as 4
            // rows; only an empty page sets footer 3.
            if (size > 0) {
                hasMore = true;
                setFooterState(1);
            } else {
                hasMore = false;
                setFooterState(3);
            }
        }
        if (size > 0) {
            // A non-empty page restores the background that the empty case removes.
            swipeRefresh.setBackgroundResource(R.color.color_E0E0E0);
            doctors.addAll(inDoctors);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * context is cast to Activity, so a host that is not an Activity makes this throw
     * ClassCastException; runOnUiThread runs the update at once when already on the UI thread.
     */
    protected void setFooterState(int state) {
        if (footerEnabled) {
            footerState = state;
            ((Activity) context).runOnUiThread(() -> updateFooterView());
        }
    }


    @Override
    public void onItemClick(View view, DoctorBean info, int position) {
        // The dialog is built from the tapped doctor's consultEmployeeId and this fragment's date.
        AppointmentDialogFragment.Builder dialogFragmentBuilder = AppointmentDialogFragment
                .builder(info.getConsultEmployeeId(), date);
        dialogFragmentBuilder.setCancelable(true);
        dialogFragmentBuilder.setOnAppointListener(orderInfo -> openAllergyHistory(orderInfo));
        dialogFragmentBuilder.build()
                .show(context);
    }


    /**
     * Opens the allergy history screen for the registerId of the order passed back by the
     * appointment dialog, adding it into the host's R.id.container.
     */
    private void openAllergyHistory(CloudOrderInfo info) {
        AppUtil.addFragment(R.id.container, getHostFragmentManager(),
                AllergyHistoryFragment.newInstance(info.getRegisterId()),
                AllergyHistoryFragment.class.getSimpleName(),
                true);
    }


}
