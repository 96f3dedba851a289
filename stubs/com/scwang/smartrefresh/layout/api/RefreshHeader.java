// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header a refresh layout shows above its content while it refreshes.
 */
public interface RefreshHeader {
    /**
     * Only getView here; the library's interface also declares the pull, start-animation and
     * finish callbacks.
     */
    View getView();
}
