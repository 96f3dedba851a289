// Stand-in for SmartRefreshLayout 1.x
// (com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the header of every refresh layout that was given none of its own.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
