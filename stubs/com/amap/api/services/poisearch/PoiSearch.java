// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (AMap's search SDK needs AMap's
// servers). Without the servers every search answers with no places.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

/**
 * A search for places by keyword, optionally within a bound.
 */
public class PoiSearch {
    private final Context context;
    private Query query;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Blocking search; answers with an empty page.
     */
    public PoiResult searchPOI() throws AMapException {
        // The query and bound are never read and nothing throws, whereas the real searchPOI asks
        // AMap's servers and throws AMapException on failure.
        return new PoiResult(new ArrayList<PoiItem>());
    }

    /**
     * What to search for: a keyword, a category and a city (empty for any), and which page.
     */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * A circle around a point; the radius is in metres.
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
