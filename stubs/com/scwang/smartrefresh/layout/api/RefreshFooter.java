// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A footer a refresh layout shows below its content while it loads more.
 */
public interface RefreshFooter {
    /**
     * Only getView here; the library's interface also declares the pull, start-animation and
     * finish callbacks.
     */
    View getView();
}
