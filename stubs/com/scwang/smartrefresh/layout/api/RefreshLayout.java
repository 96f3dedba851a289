// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout).
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it: they end a refresh or a load-more with it.
 */
public interface RefreshLayout {
    /**
     * Ends the refresh in progress (hides the header).
     */
    RefreshLayout finishRefresh();

    /**
     * Ends the load-more in progress (hides the footer).
     */
    RefreshLayout finishLoadMore();
}
