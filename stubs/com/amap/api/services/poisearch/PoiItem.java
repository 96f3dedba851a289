// Stand-in for AMap's com.amap.api.services.poisearch.PoiItem (AMap's search SDK needs AMap's
// servers).
package com.amap.api.services.poisearch;

/**
 * A place found by a PoiSearch.
 */
public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
