// Stand-in for the CC (bokecc) live SDK: the web view inside DocView that shows a slide page.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DocWebView extends WebView {
    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the page's picture, or a blank page for "" or null. */
    public void changePage(String pageUrl) {
        loadUrl(pageUrl == null || pageUrl.isEmpty() ? "about:blank" : pageUrl);
    }

    /** Lays the page out again at the view's size. */
    public void resize() {
        requestLayout();
    }
}
