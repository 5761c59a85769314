/*
 * Hosts one fragment, chosen by the pageType extra, in R.id.container. It also forwards activity
 * results and finishes on back only when the fragment helper allows it. launch sets pageType, and
 * initData reads it once: 0 shows IsVisitHospitalFragment, and 1 to 3 show
 * CloudOfficeRegistrationRecordFragment built with that same value.
 */
package com.caldanor.nmg.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.caldanor.core.util.AppUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.cloud.fragment.AllergyHistoryFragment;
import com.caldanor.nmg.cloud.fragment.CloudOfficeRegistrationRecordFragment;
import com.caldanor.nmg.cloud.fragment.IsVisitHospitalFragment;

public class CloudOfficeAppointActivity extends BaseActivity {
    private AllergyHistoryFragment allergyHistoryFragment;

    /**
     * Stays 0 when there is no intent or no extra, which selects the IsVisitHospitalFragment
     * branch; any value outside 0 to 3 leaves the container empty.
     */
    private int pageType = 0;

    public static void launch(Context context, int pageType) {
        Intent intent = new Intent(context, CloudOfficeAppointActivity.class);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_office;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra("pageType", 0);
        }
        // For example, launch(context, 2) adds
        // CloudOfficeRegistrationRecordFragment.newInstance(2), tagged with its simple class name.
        switch (pageType) {
            case 0:
                AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                        IsVisitHospitalFragment.newInstance(), IsVisitHospitalFragment.class.getSimpleName(),
                        false);
                break;
            case 1:
            case 2:
            case 3:
                AppUtil.addFragment(R.id.container, getSupportFragmentManager(),
                        CloudOfficeRegistrationRecordFragment.newInstance(pageType),
                        CloudOfficeRegistrationRecordFragment.class.getSimpleName(), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 100 replaces this screen with CloudVideoListActivity whatever resultCode
        // is, and data is not read.
        if (requestCode == 100) {//进入视频会诊列表
            Intent intent = new Intent(context, CloudVideoListActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Any other result goes to the fragment tagged "AllergyHistoryFragment" only if one is
            // present; when none is, the result is dropped.
            allergyHistoryFragment = (AllergyHistoryFragment) getSupportFragmentManager().findFragmentByTag("AllergyHistoryFragment");
            if (allergyHistoryFragment != null) {
                allergyHistoryFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when AppUtil.handleBackPressed returns true; when it returns
        // false, this method does nothing more.
        if (AppUtil.handleBackPressed(getSupportFragmentManager())) {
            finish();
        }
    }
}
