// Stand-in for the CC (bokecc) live SDK: the web view inside DocView that draws the slides. It loads none.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DocWebView extends WebView {
    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the page out again at the view's size. */
    public void resize() {
        requestLayout();
    }
}
