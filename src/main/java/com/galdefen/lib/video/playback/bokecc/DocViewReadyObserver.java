/*
 * Polls a DocView on the main thread until its web view reports loaded or a time limit passes,
 * then reports the outcome through a HomePageLoadListener. start schedules a runnable that
 * reschedules itself every PERIOD ms. Each run checks the elapsed time first, then the load flag,
 * which is read by reflection from DocWebView. cancle or a new start removes any pending poll.
 */
package com.galdefen.lib.video.playback.bokecc;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.sdk.mobile.live.widget.DocWebView;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * 检测直播文档部分初始化是否完成
 *
 * @deprecated 不再使用
 */
@Deprecated
class DocViewReadyObserver {
    /**
     * 每次检查的时间间隔
     */
    private static final int PERIOD = 50;

    /**
     * 最多检查的时间,超过这个时间 失败
     */
    private static final int TIMEOUT = 2000;

    private final DocView docView;
    /**
     * Bound to the main looper, so polling and listener callbacks run on the UI thread;
     * removeCallbacksAndMessages affects only messages posted through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BokeccDocViewWrapper.HomePageLoadListener loadListener;

    DocViewReadyObserver(DocView docView, BokeccDocViewWrapper.HomePageLoadListener loadListener) {
        this.docView = docView;
        this.loadListener = loadListener;
    }

    /**
     * @see DocWebView#kx
     */
    private boolean isLoadSuccess(){
        boolean loadSuccess;
        try {
            // Reads the private field named kx of DocWebView; if it is absent or inaccessible, the
            // RuntimeException propagates out of the polling runnable on the main thread.
            Field declaredField = DocWebView.class.getDeclaredField( "kx");
            declaredField.setAccessible(true);
            loadSuccess = declaredField.getBoolean(docView.getWebView());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("获取DocView 初始化状态失败", e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("获取DocView 初始化状态失败", e);
        }
        return loadSuccess;
    }

    private long startTime;

    /**
     * 开始检测
     */
    public void start() {
        // Clears any earlier poll, so a repeated start restarts the timer instead of running two
        // loops.
        handler.removeCallbacksAndMessages(null);
        startTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超时 失败
                if (System.currentTimeMillis() - startTime > TIMEOUT) {
                    if (null != loadListener) {
                        loadListener.onHomePageError();
                    }
                    Timber.tag("检查DocView初始化").i("初始化超时");
                    return;
                }

                // 初始化成功
                if (isLoadSuccess()) {
                    Timber.tag("检查DocView初始化").i("初始化成功");
                    if (null != loadListener) {
                        loadListener.onHomePageLoaded();
                    }
                    return;
                }

                // 尚未初始化完成, 继续检测
                handler.postDelayed(this, PERIOD);
            }
        }, PERIOD);
    }

    /**
     * 取消 检测
     */
    public void cancle() {
        //停止检测
        handler.removeCallbacksAndMessages(null);
    }

}
