// Stand-in for the AMap location SDK (com.amap.api:location, package com.amap.api.location): the
// location fix comes from a device; the client delivers the fix last given to the stand-in.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
