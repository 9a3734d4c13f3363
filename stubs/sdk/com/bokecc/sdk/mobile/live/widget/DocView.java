// Stand-in for the CC (bokecc) live SDK: the view that shows the room's slides. It shows none (blank).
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

    /** The slides' web view, made on first use. */
    public DocWebView getWebView() {
        if (webView == null) {
            webView = new DocWebView(getContext(), null);
            addView(webView);
        }
        return webView;
    }
}
