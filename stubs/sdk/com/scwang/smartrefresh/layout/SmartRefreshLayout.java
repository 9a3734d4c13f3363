/*
 * Stands in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout, not served): a frame around one scrolling
 * child. Pulling down at the top calls the refresh listener; pulling up at the bottom calls the load-more listener
 * while load-more is on and there is more data. The default header (setDefaultRefreshHeaderCreator) shows at the top
 * while a refresh runs; no footer is drawn.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    /** The header made by the default creator, over the content of the layout, or null. */
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerCreator == null) return;
        header = headerCreator.createRefreshHeader(getContext(), this);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, height, android.view.Gravity.TOP));
        header.getView().setVisibility(GONE);
        header.onInitialized(() -> this, height, height * 2);
    }

    private void showHeader(RefreshState from, RefreshState to) {
        if (header == null) return;
        header.getView().setVisibility(to == RefreshState.Refreshing ? VISIBLE : GONE);
        header.onStateChanged(this, from, to);
        if (to == RefreshState.RefreshFinish) header.onFinish(this, true);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = content();
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) return true;
            if (-dy > touchSlop && (content == null || !content.canScrollVertically(1)) && canLoadMore()) return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // Any pull a little past the touch slop refreshes on release, while SmartRefreshLayout
            // refreshes on release only if the header was dragged past its trigger height.
            if (dy > touchSlop) {
                autoRefresh();
            } else if (-dy > touchSlop && canLoadMore()) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
            return true;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE || super.onTouchEvent(event);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing) return false;
        postDelayed(() -> {
            if (refreshing) return;
            refreshing = true;
            noMoreData = false;
            showHeader(RefreshState.None, RefreshState.Refreshing);
            if (refreshListener != null) refreshListener.onRefresh(this);
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) showHeader(RefreshState.Refreshing, RefreshState.RefreshFinish);
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored, so the header is always told the refresh succeeded;
        // SmartRefreshLayout passes the flag on, so a header can show a failure.
        return finishRefresh();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        finishRefresh();
        loading = false;
        return this;
    }
}
