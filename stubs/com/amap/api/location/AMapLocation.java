// Stand-in for AMap's com.amap.api.location.AMapLocation (the AMap location SDK needs a device's
// location services and AMap's servers).
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from AMapLocationClient: an Android Location plus an error code, 0 when the fix is good.
 */
public class AMapLocation extends Location {
    /** The app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No source gave a location. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
