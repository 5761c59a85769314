package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.util.LogUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.CloudRegisterAdapter;
import com.caldanor.nmg.adapter.FeverHospitalAdapter;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.AppointmentHospitalBean;
import com.caldanor.nmg.bean.FeverHospitalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a hospital list whose adapter is picked by pageType from the arguments.
 */
public class ConsultRegisterFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    private List<AppointmentHospitalBean> appointmentList;
    private List<FeverHospitalBean> feverList;
    private String pageType;
    /**
     * This default survives only when there are no arguments at all. If a bundle lacks the key,
     * getString replaces it with null.
     */
    private String cityCode = "150100";
    private CloudRegisterAdapter cloudAdapter;
    private FeverHospitalAdapter feverAdapter;

    /**
     * Both values go into the arguments bundle so they are still there when the fragment is
     * recreated.
     */
    public static ConsultRegisterFragment newInstance(String pageType, String cityCode) {
        ConsultRegisterFragment fragment = new ConsultRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        bundle.putString("cityCode", cityCode);
        LogUtil.debug("tester", pageType + "," + cityCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        appointmentList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString("pageType");
            cityCode = bundle.getString("cityCode");
            LogUtil.debug("tester", pageType + "!" + cityCode);
        }
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are built every time, and only the one matching pageType is attached.
        cloudAdapter = new CloudRegisterAdapter(R.layout.appointment_register_item, appointmentList, cityCode, pageType);
        feverAdapter = new FeverHospitalAdapter(R.layout.appointment_register_item, feverList, cityCode, pageType);
        // Only the exact string "fever" selects the fever list. Null or any other value falls back
        // to the appointment list.
        if ("fever".equals(pageType)) {
            rvList.setAdapter(feverAdapter);
        } else {
            rvList.setAdapter(cloudAdapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_register;
    }

}
