/*
 * First booking step, which asks whether the patient has been to the hospital before. "Yes" adds
 * CloudOfficeRegistrationFragment into R.id.container through the host fragment manager, tagged
 * with its simple class name. "No" only shows a toast and stays on this page.
 */
package com.caldanor.nmg.cloud.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;

/**
 * 预约挂号第一步：是否在医院就诊过。云诊室只接诊复诊患者，就诊过的进入选择医院，未就诊过的提示先到医院就诊
 */
public class IsVisitHospitalFragment extends BaseFragment {

    public static IsVisitHospitalFragment newInstance() {
        return new IsVisitHospitalFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_is_visit_hospital;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        View root = getView();
        ((TextView) root.findViewById(R.id.tv_left_title)).setText("预约挂号");
        root.findViewById(R.id.iv_back).setOnClickListener(v -> requireActivity().onBackPressed());
        root.findViewById(R.id.tv_visit_yes).setOnClickListener(v -> AppUtil.addFragment(R.id.container,
                getHostFragmentManager(), CloudOfficeRegistrationFragment.newInstance(),
                CloudOfficeRegistrationFragment.class.getSimpleName(), true));
        root.findViewById(R.id.tv_visit_no).setOnClickListener(v -> ToastUtil.show("云诊室仅提供复诊服务，请先到医院就诊", false));
    }
}
