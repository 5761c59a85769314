/*
 * Shows a list of hospitals for a city, loaded in a single request when the fragment initialises
 * its data. newInstance stores pageType and cityCode as arguments, and initData reads them back.
 * initData builds two adapters over the same row layout and attaches the fever adapter when
 * pageType is "fever", or the cloud adapter otherwise. loadHospitals posts a JSON body asking for
 * page 1 with up to 50 rows, runs the call on the io scheduler and handles the reply on the main
 * thread. Each returned org name becomes an entry in both adapters, so whichever adapter is shown
 * receives the data.
 */
package com.caldanor.nmg.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.LogUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.CloudRegisterAdapter;
import com.caldanor.nmg.adapter.FeverHospitalAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudHospitalBean;
import com.caldanor.nmg.bean.AppointmentHospitalBean;
import com.caldanor.nmg.bean.FeverHospitalBean;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class ConsultRegisterFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    /**
     * Initial backing list of the cloud adapter; a successful load hands that adapter a new list
     * through setNewData.
     */
    private List<AppointmentHospitalBean> appointmentList;
    private List<FeverHospitalBean> feverList;
    private String pageType;
    /**
     * The default city when the arguments don't name one.
     */
    private String cityCode = "150100";
    private CloudRegisterAdapter cloudAdapter;
    private FeverHospitalAdapter feverAdapter;

    /**
     * Both values go into the arguments bundle so they survive recreation of the fragment;
     * initData reads them back under the same keys.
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
            // The two-argument getString returns the default "150100" both when the key is absent
            // and when newInstance stored null, so cityCode stays non-null for the replace call in
            // loadHospitals.
            cityCode = bundle.getString("cityCode", cityCode);
            LogUtil.debug("tester", pageType + "!" + cityCode);
        }
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are built up front with the same city and page type; only one is attached,
        // but loadHospitals fills both.
        cloudAdapter = new CloudRegisterAdapter(R.layout.appointment_register_item, appointmentList, cityCode, pageType);
        feverAdapter = new FeverHospitalAdapter(R.layout.appointment_register_item, feverList, cityCode, pageType);
        // Putting the constant first lets a null pageType fall through to the cloud adapter.
        if ("fever".equals(pageType)) {
            rvList.setAdapter(feverAdapter);
        } else {
            rvList.setAdapter(cloudAdapter);
        }
        loadHospitals();
    }

    /**
     * The city's hospitals (the cloud clinic's list; its city code drops the "00"s as CLOUD_ADCODE does).
     */
    private void loadHospitals() {
        JSONObject req = new JSONObject();
        try {
            // For example, the default "150100" is sent as "1501", because replace removes each
            // non-overlapping "00", scanning left to right.
            req.put("city", cityCode.replace("00", ""));
            // Only this first page of at most 50 rows is requested; no later pages are loaded.
            req.put("pageNum", 1);
            req.put("pageSize", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as application/json. subscribeOn(io) keeps the call off the main
        // thread, and observeOn delivers results on the thread where adapters may be updated.
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getOrgList(RequestBody.create(MediaType.parse("application/json"), req.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<ArrayList<CloudHospitalBean>>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<ArrayList<CloudHospitalBean>> result) {
                        // A null context or null rows ends the handler without touching either
                        // adapter; an empty rows list gives both adapters empty lists.
                        if (context == null || result.getRows() == null) {
                            return;
                        }
                        List<AppointmentHospitalBean> hospitals = new ArrayList<>();
                        List<FeverHospitalBean> feverHospitals = new ArrayList<>();
                        // Each org contributes only its name, and both bean types get the same
                        // name, so the two lists keep the same order and length.
                        for (CloudHospitalBean org : result.getRows()) {
                            AppointmentHospitalBean hospital = new AppointmentHospitalBean();
                            hospital.setHospitalName(org.getOrgName());
                            hospitals.add(hospital);
                            FeverHospitalBean feverHospital = new FeverHospitalBean();
                            feverHospital.setHospitalName(org.getOrgName());
                            feverHospitals.add(feverHospital);
                        }
                        cloudAdapter.setNewData(hospitals);
                        feverAdapter.setNewData(feverHospitals);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A failure only shows the error message; the list keeps whatever it
                        // already showed.
                        ToastUtil.show(e.msg);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_register;
    }

}
