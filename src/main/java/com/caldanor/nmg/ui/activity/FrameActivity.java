package com.caldanor.nmg.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;

/**
 * Hosts one fragment, named by its class name in the extra "fragmentName" (see
 * BaseActivity.buildIntent and BaseFragment.createIntent). The other extras become the fragment's
 * arguments. The title bar's back button closes this screen only when the back stack is empty.
 */
public class FrameActivity extends BaseActivity {
    private String fragmentName;
    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        super.readExtras(bundle);
        extras = bundle;
        fragmentName = bundle == null ? null : bundle.getString("fragmentName");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Wires the title bar's back button (see BaseActivity.setTitle).
        setTitle(getString(R.string.app_name));
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState != null || fragmentName == null) {
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, fragmentName)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
