// Stand-in for the AMap location SDK (com.amap.api:location, package com.amap.api.location): the
// location fix comes from a device; the client delivers the fix last given to the stand-in.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Locating client. startLocation delivers to the listener, on the main thread, the fix last given
 * with {@link #setLastKnownLocation(AMapLocation)}, or, when none was given, a location whose
 * errorCode says that locating failed.
 */
public class AMapLocationClient {

    private static volatile AMapLocation lastKnownLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started || listener == null) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            }
            listener.onLocationChanged(currentFix());
        });
    }

    /** Releases the client: a pending fix is no longer delivered. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation fix = lastKnownLocation;
        if (fix != null) {
            return fix;
        }
        AMapLocation failure = new AMapLocation("lbs");
        failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        failure.setErrorInfo("定位失败：没有可用的定位结果");
        return failure;
    }

    /** Stand-in only: the device's fix, delivered by every later startLocation (null: none). */
    public static void setLastKnownLocation(AMapLocation location) {
        lastKnownLocation = location;
    }
}
