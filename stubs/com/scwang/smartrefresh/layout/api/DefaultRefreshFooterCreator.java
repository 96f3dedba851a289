// Stand-in for SmartRefreshLayout 1.x
// (com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the footer of every refresh layout that was given none of its own.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
