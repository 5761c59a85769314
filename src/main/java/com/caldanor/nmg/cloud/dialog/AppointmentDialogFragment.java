/*
 * Confirmation dialog for booking one doctor on one date. A Builder collects the doctor id, date,
 * cancelable flag and listener. build() stores the Builder in a field rather than in the
 * fragment's arguments, so a recreated dialog has none and closes itself. The view fills in the
 * date and patient name at once, and the doctor line when the detail request returns. Tapping
 * confirm posts the booking and disables the button until an answer arrives; on success the dialog
 * closes and the order passes to the listener.
 */
package com.caldanor.nmg.cloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.cloud.bean.BaseCloudBean;
import com.caldanor.nmg.cloud.bean.CloudOrderInfo;
import com.caldanor.nmg.cloud.bean.DoctorBean;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约确认框：显示医生和就诊日期，确认后为就诊人（cloudrid）预约，成功后把预约单交给OnAppointListener
 */
public class AppointmentDialogFragment extends DialogFragment {

    /**
     * Also used as the fragment tag passed to CommonDialogFragment.showIn.
     */
    private static final String TAG = "AppointmentDialogFragment";

    public interface OnAppointListener {
        void onAppoint(CloudOrderInfo orderInfo);
    }

    /**
     * Set only by Builder.build(). It is null after the system recreates the fragment, which
     * onCreate and onCreateView check before touching it.
     */
    private Builder builder;
    /**
     * Kept so the save callbacks can re-enable the button they disabled.
     */
    private TextView confirmView;

    /**
     * Employee id and date are required up front. Both go into the detail request and the booking,
     * and the date is also shown as text.
     */
    public static Builder builder(String consultEmployeeId, String date) {
        return new Builder(consultEmployeeId, date);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CloudDialog);
        if (builder == null) {
            //页面重建后回调已丢失，不再显示
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(builder.cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_cloud_appointment, container, false);
        // Returns the bare layout when onCreate has already dismissed, so nothing below reads a
        // null builder.
        if (builder == null) {
            return root;
        }
        // The patient name comes from the stored cloudname preference and is empty when absent.
        // The cast assumes it was stored as a String.
        String patient = (String) SpUtil.get("cloudname", "");
        ((TextView) root.findViewById(R.id.tv_clinic_date)).setText("就诊日期：" + builder.date);
        ((TextView) root.findViewById(R.id.tv_patient)).setText("就诊人：" + patient);
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        confirmView = root.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> saveRegister());
        loadDoctor(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Width is 85% of the screen, e.g. 1080 px gives 918 px, and height follows the
            // content. This is set in onStart, when the dialog window exists.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void loadDoctor(View root) {
        ServiceManager.getInstance().create(requireContext(), NmgApiService.class)
                .getEmployeeDetail(builder.consultEmployeeId, builder.date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<DoctorBean>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<DoctorBean> bean) {
                        // If the dialog is no longer attached, the answer is not 200, or data is
                        // missing, the doctor lines keep their layout text. Failures below are
                        // ignored the same way.
                        if (!isAdded() || bean.getCode() != 200 || bean.getData() == null) {
                            return;
                        }
                        DoctorBean doctor = bean.getData();
                        ((TextView) root.findViewById(R.id.tv_doctor_name)).setText(StringUtil.nullToEmpty(doctor.getEmployeeName()) + "  " + StringUtil.nullToEmpty(doctor.getEmployeeTitle()));
                        ((TextView) root.findViewById(R.id.tv_doctor_info)).setText(StringUtil.nullToEmpty(doctor.getOrgName()) + "  " + StringUtil.nullToEmpty(doctor.getDeptName()));
                    }

                    @Override
                    public void onFailure(ApiException e) {
                    }
                });
    }

    private void saveRegister() {
        JSONObject json = new JSONObject();
        try {
            // The body holds doctor id, clinic date and relationshipId, taken from the stored
            // cloudrid (empty when absent). A failed put leaves out the later keys, but the
            // request still goes out.
            json.put("consultEmployeeId", builder.consultEmployeeId);
            json.put("clinicDate", builder.date);
            json.put("relationshipId", SpUtil.get("cloudrid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled before sending, so a second tap cannot post a duplicate booking while this one
        // is pending.
        confirmView.setEnabled(false);
        ServiceManager.getInstance().create(requireContext(), NmgApiService.class)
                .saveRegister(RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseCloudBean<CloudOrderInfo>>() {
                    @Override
                    public void onSuccess(BaseCloudBean<CloudOrderInfo> bean) {
                        // If the fragment is gone when the answer arrives, nothing is touched,
                        // including the button.
                        if (!isAdded()) {
                            return;
                        }
                        confirmView.setEnabled(true);
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            // The listener is read before dismissing; the dialog closes first, and
                            // then the order is handed over.
                            OnAppointListener listener = builder.listener;
                            dismissAllowingStateLoss();
                            if (listener != null) {
                                listener.onAppoint(bean.getData());
                            }
                        } else {
                            // A non-200 answer or missing data keeps the dialog open so the user
                            // can retry. The toast shows the server's msg, or a default text when
                            // msg is empty.
                            ToastUtil.show(StringUtil.isEmpty(bean.getMsg()) ? "预约失败" : bean.getMsg(), false);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (!isAdded()) {
                            return;
                        }
                        confirmView.setEnabled(true);
                        ToastUtil.show(StringUtil.isEmpty(e.msg) ? "预约失败" : e.msg, false);
                    }
                });
    }

    /**
     * context需为FragmentActivity，页面已结束或已保存状态时不显示
     */
    public void show(Context context) {
        CommonDialogFragment.showIn(this, context, TAG);
    }

    public static class Builder {
        private final String consultEmployeeId;
        private final String date;
        /**
         * Defaults to true, letting the user cancel; setCancelable(false) blocks that.
         */
        private boolean cancelable = true;
        /**
         * Optional. With null the booking still happens and the dialog closes, but nothing
         * receives the order.
         */
        private OnAppointListener listener;

        Builder(String consultEmployeeId, String date) {
            this.consultEmployeeId = consultEmployeeId;
            this.date = date;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnAppointListener(OnAppointListener listener) {
            this.listener = listener;
            return this;
        }

        public AppointmentDialogFragment build() {
            AppointmentDialogFragment fragment = new AppointmentDialogFragment();
            // Each call makes a new fragment that shares this same Builder instance.
            fragment.builder = this;
            return fragment;
        }
    }
}
