// Stand-in for AMap's com.amap.api.services.core.LatLonPoint (AMap's search SDK needs AMap's
// servers).
package com.amap.api.services.core;

/**
 * A point given by latitude and longitude.
 */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
