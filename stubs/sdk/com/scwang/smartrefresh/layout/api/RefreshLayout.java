/*
 * Stands in for SmartRefreshLayout 1.1.x's RefreshLayout interface (not served): the calls the app makes.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMoreWithNoMoreData();
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout closeHeaderOrFooter();
    boolean autoRefresh();
    boolean autoRefresh(int delayed);
}
