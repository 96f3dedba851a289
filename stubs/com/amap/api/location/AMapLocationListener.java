// Stand-in for AMap's com.amap.api.location.AMapLocationListener (the AMap location SDK needs a
// device's location services and AMap's servers).
package com.amap.api.location;

/**
 * Receives the fixes of an AMapLocationClient, on the main looper.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
