// Stand-in for AMap's com.amap.api.services.poisearch.PoiResult (AMap's search SDK needs AMap's
// servers).
package com.amap.api.services.poisearch;

import java.util.ArrayList;

/**
 * One page of the places a PoiSearch found.
 */
public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
