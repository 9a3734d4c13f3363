/* Stands in for SmartRefreshLayout 1.1.x's RefreshState (not served): the states that this stand-in goes through. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish
}
