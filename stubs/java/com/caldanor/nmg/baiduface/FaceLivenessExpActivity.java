// Stand-in for the Baidu face-liveness screen (com.caldanor.nmg.baiduface.FaceLivenessExpActivity,
// built on Baidu's face SDK, not served by Maven Central): the camera check is a host that is not
// rebuilt; this plain screen returns no face result.
package com.caldanor.nmg.baiduface;

import android.app.Activity;
import android.os.Bundle;

/** Face liveness check: closes at once with RESULT_CANCELED and no face data. */
public class FaceLivenessExpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
