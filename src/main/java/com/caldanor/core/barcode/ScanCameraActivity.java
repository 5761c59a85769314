package com.caldanor.core.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.nmg.R;

/**
 * STAND-IN for the barcode/QR scanner. The real screen reads codes with the camera, a device this
 * build has not got; this plain screen lets the content of the code be typed in instead. Its answer
 * is the scanner's: RESULT_OK with the extras {@code result_type} ({@link #RESULT_SUCCESS} with
 * {@code result_string} = the code's content, or {@link #RESULT_FAILED}) and, when it
 * was started with one, the {@code device_sn} extra given back. Back = RESULT_CANCELED.
 */
public class ScanCameraActivity extends QuickActivity {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final String DEVICE_SN = "device_sn";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private String deviceSn;

    @Override
    protected int getLayoutId() {
        return R.layout.core_activity_scan_camera;
    }

    @Override
    protected void readExtras(Bundle extras) {
        deviceSn = extras.getString(DEVICE_SN);
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.core_scan_title);
        final EditText input = findViewById(R.id.core_scan_input);
        Button ok = findViewById(R.id.core_scan_ok);
        Button fail = findViewById(R.id.core_scan_fail);
        ok.setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (content.isEmpty()) {
                finishWith(RESULT_FAILED, null);
            } else {
                finishWith(RESULT_SUCCESS, content);
            }
        });
        fail.setOnClickListener(v -> finishWith(RESULT_FAILED, null));
    }

    private void finishWith(int type, String content) {
        Intent data = new Intent();
        data.putExtra(RESULT_TYPE, type);
        if (content != null) {
            data.putExtra(RESULT_STRING, content);
        }
        if (deviceSn != null) {
            data.putExtra(DEVICE_SN, deviceSn);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
