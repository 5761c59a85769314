/*
 * Lets the user pick a department and a clinic date for one hospital, and shows the matching
 * doctors in a child fragment. Two requests start together. One fills department tabs after a
 * fixed all-departments tab; the other fills date tabs and drives the loading container. A single
 * listener on both tab rows calls showDoctors, which maps the selected tabs to ids and replaces
 * the child list. showDoctors does nothing until a date tab exists, so the first doctor list
 * appears when the first date tab is added, whichever answer comes first.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.DepartmentBean;
import com.caldanor.nmg.cloud.bean.TabBean;
import com.caldanor.nmg.view.HealthCodeLoadContainer;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择医生：一家医院的科室（"全部科室"按医院查）和出诊日期，选中的科室、日期下的出诊医生列表
 * 由 CloudOfficeDoctorListFragment 显示
 */
public class CloudOfficeDoctorFilterFragment extends BaseFragment {

    /**
     * Taken from the consultOrgId argument, empty if absent. It is sent in both requests and
     * passed to each doctor list.
     */
    private String orgId;
    /**
     * Holds departments in tab order, offset by one: tab i (i ≥ 1) is departments.get(i - 1),
     * because tab 0 is all departments.
     */
    private final List<DepartmentBean> departments = new ArrayList<>();
    /**
     * Parallel to the date tabs: tab i is dates.get(i).
     */
    private final List<TabBean> dates = new ArrayList<>();
    private TabLayout deptTabs;
    private TabLayout dateTabs;
    private HealthCodeLoadContainer loadContainer;

    public static CloudOfficeDoctorFilterFragment newInstance(String orgId) {
        Bundle args = new Bundle();
        args.putString("consultOrgId", orgId);
        CloudOfficeDoctorFilterFragment fragment = new CloudOfficeDoctorFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_office_doctor_filter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        orgId = getArguments() == null ? "" : getArguments().getString("consultOrgId", "");
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_left_title)).setText("选择医生");
        root.findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().onBackPressed());
        loadContainer = root.findViewById(R.id.loadContainer);
        loadContainer.setNoDataText("暂无出诊日期");
        loadContainer.setState(HealthCodeLoadContainer.STATE_LOADING);
        deptTabs = root.findViewById(R.id.tab_depts);
        dateTabs = root.findViewById(R.id.tab_dates);
        // Added before the listener is attached, so its automatic selection as the first tab does
        // not call showDoctors.
        deptTabs.addTab(deptTabs.newTab().setText("全部科室"));
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showDoctors();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab is ignored, so tapping it again does not reload the
            // list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        deptTabs.addOnTabSelectedListener(listener);
        dateTabs.addOnTabSelectedListener(listener);
        loadDepartments();
        loadDates();
    }

    /**
     * Both requests use the same body, {"consultOrgId": orgId}.
     */
    private RequestBody orgBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("consultOrgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    private void loadDepartments() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getDepartments(orgBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<DepartmentBean>>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<List<DepartmentBean>> bean) {
                        // A failed or empty department answer leaves only the all-departments tab,
                        // so every list is for the whole hospital.
                        if (context == null || bean.getCode() != 200 || bean.getData() == null) {
                            return;
                        }
                        for (DepartmentBean department : bean.getData()) {
                            departments.add(department);
                            // Each new tab lands after the existing ones and does not change the
                            // selection, so a list already shown stays.
                            deptTabs.addTab(deptTabs.newTab().setText(department.getDeptName()));
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (context != null) {
                            ToastUtil.show(e.msg, false);
                        }
                    }
                });
    }

    private void loadDates() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getOrgClinicDates(orgBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<List<TabBean>>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<List<TabBean>> bean) {
                        if (context == null) {
                            return;
                        }
                        if (bean.getCode() == 200 && bean.getData() != null && !bean.getData().isEmpty()) {
                            loadContainer.setState(HealthCodeLoadContainer.STATE_HIDE);
                            // Filled before the tabs are added. The first addTab selects
                            // synchronously and showDoctors reads dates, so reversing these steps
                            // would skip the first list.
                            dates.addAll(bean.getData());
                            // adding the first tab selects it, which shows that day's doctors
                            for (TabBean date : bean.getData()) {
                                String day = date.getClinicDate() == null ? "" : date.getClinicDate();
                                // The label is the clinic date minus its first five characters,
                                // plus the weekday; e.g. a ten-character yyyy-MM-dd value becomes
                                // MM-dd. Values of five characters or fewer are kept whole, and
                                // nulls become empty.
                                dateTabs.addTab(dateTabs.newTab().setText(
                                        (day.length() > 5 ? day.substring(5) : day) + " " + (date.getWeek() == null ? "" : date.getWeek())));
                            }
                        } else {
                            // A 200 answer with no dates and a non-200 answer both show the empty
                            // state.
                            loadContainer.setState(HealthCodeLoadContainer.STATE_EMPTY);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (context == null) {
                            return;
                        }
                        ToastUtil.show(StringUtil.isEmpty(e.msg) ? "加载失败" : e.msg, false);
                        loadContainer.setState(HealthCodeLoadContainer.STATE_ERROR);
                    }
                });
    }

    private void showDoctors() {
        int datePosition = dateTabs.getSelectedTabPosition();
        // Nothing to show when no date is selected (-1) or dates are not loaded yet, e.g. a
        // department tapped before dates arrive.
        if (datePosition < 0 || datePosition >= dates.size()) {
            return;
        }
        int deptPosition = deptTabs.getSelectedTabPosition();
        // Tab 0 means the whole hospital, with an empty deptId. For example, with departments [A,
        // B], tab 2 picks B's id.
        boolean isDepartment = deptPosition > 0 && deptPosition <= departments.size();
        String deptId = isDepartment ? departments.get(deptPosition - 1).getConsultDeptId() : "";
        // Each selection swaps in a new list fragment. commitAllowingStateLoss avoids the
        // exception that commit throws once state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_doctor_list, CloudOfficeDoctorListFragment.newInstance(isDepartment, orgId, deptId,
                        dates.get(datePosition).getClinicDate()))
                .commitAllowingStateLoss();
    }
}
