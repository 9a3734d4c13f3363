/* Stands in for SmartRefreshLayout 1.1.x's SpinnerStyle (not served): how a header moves; this stand-in shows it still. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
