/*
 * Owns one document web view plus a DocView proxy around it, and tracks whether the home page has
 * loaded. Load results from the web view go through an inner listener, which records success
 * before forwarding to the caller's listener. Only success sets the flag, so loadHomePage keeps
 * retrying after errors and does nothing once the page has loaded.
 */
package com.galdefen.lib.video.playback.bokecc;

import android.content.Context;
import android.view.View;

import com.bokecc.sdk.mobile.live.URLConstant;
import com.bokecc.sdk.mobile.live.widget.DocView;

public final class BokeccDocViewWrapper {
    private final BokeccDocWebView docWebView;
    private final BokeccDocViewProxy bokeccDocViewProxy;

    // 是否已经加载成功
    private boolean loadHomePageSuccess;
    /**
     * Only callbacks fired after it is set are delivered; a success that happened earlier is
     * visible only through isLoadHomePageSuccess.
     */
    private HomePageLoadListener homePageLoadListener;

    public interface HomePageLoadListener {
        void onHomePageLoaded();

        void onHomePageError();
    }

    public BokeccDocViewWrapper(Context context) {
        docWebView = new BokeccDocWebView(context, null);
        bokeccDocViewProxy = new BokeccDocViewProxy(context, docWebView);
        docWebView.setHomePageLoadListener(new BokeccDocWebView.HomePageLoadListener() {
            @Override
            public void onHomePageLoaded() {
                loadHomePageSuccess = true;
                if (null != homePageLoadListener) {
                    homePageLoadListener.onHomePageLoaded();
                }
            }

            @Override
            public void onHomePageError() {
                if (null != homePageLoadListener) {
                    homePageLoadListener.onHomePageError();
                }
            }
        });

    }

    public void setHomePageLoadListener(HomePageLoadListener homePageLoadListener) {
        this.homePageLoadListener = homePageLoadListener;
    }

    /**
     * 加载文档首页
     * 一次失败, 再次进入页面 可以重新加载
     */
    public void loadHomePage() {
        // Posted to the view's queue, so the flag is checked when the runnable runs on the UI
        // thread, not at call time.
        docWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!loadHomePageSuccess) {
                    // The current time appended as t makes each request URL different.
                    docWebView.loadUrl(URLConstant.BASE_DP_URL + "1&t=" + System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * 是否已经加载完成
     */
    public boolean isLoadHomePageSuccess() {
        return loadHomePageSuccess;
    }

    /**
     * 获取文档WebView
     */
    public View getView() {
        return docWebView;
    }

    /**
     * 获取文档 DocView 代理
     */
    public DocView getDocView() {
        return bokeccDocViewProxy;
    }
}
