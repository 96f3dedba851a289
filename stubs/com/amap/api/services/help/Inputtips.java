// Stand-in for AMap's com.amap.api.services.help.Inputtips (AMap's search SDK needs AMap's servers).
package com.amap.api.services.help;

import java.util.List;

/**
 * Input tips. The app only implements its listener and never requests tips.
 */
public class Inputtips {

    public interface InputtipsListener {
        /**
         * @param rCode 1000 on success
         */
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
