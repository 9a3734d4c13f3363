// Stand-in for the CC (bokecc) live SDK: the view that shows the room's slides. It shows none (blank) in the live
// room; a replay turns its pages with changePage (the page's picture URL, loaded in its DocWebView; "" blank).
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DocView extends FrameLayout {
    private DocWebView webView;

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DocWebView getWebView() {
        if (webView == null) {
            webView = new DocWebView(getContext(), null);
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return webView;
    }

    public void changePage(String pageUrl) {
        getWebView().changePage(pageUrl);
    }
}
