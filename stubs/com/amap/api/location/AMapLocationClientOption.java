// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (the AMap location SDK needs a
// device's location services and AMap's servers).
package com.amap.api.location;

/**
 * How an AMapLocationClient locates.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network. */
        Hight_Accuracy
    }

    /**
     * Nothing reads these fields, so no setting here changes the stub client, unlike the real SDK.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private long httpTimeOut = 30000;
    private boolean locationCacheEnable = true;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }
}
