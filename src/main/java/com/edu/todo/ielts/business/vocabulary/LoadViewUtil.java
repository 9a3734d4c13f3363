/*
 * Shows a loading indicator and swaps error, no-network, empty or custom placeholder views over an
 * Activity's content. init builds an instance around an Activity or a View and stores it in a
 * static field. startLoading drops any placeholder and shows the indicator, stopLoading hides it,
 * and each show method replaces the current placeholder. Placeholders are attached only for an
 * Activity target, since only then is the content frame known. After clearErrorView the instance
 * no longer shows, hides or attaches anything.
 */
package com.edu.todo.ielts.business.vocabulary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LoadViewUtil {


    /**
     * Uses the application context from Utils.getApp() for inflating placeholders.
     */
    public Context context = Utils.getApp();
    private View loadView;
    private FrameLayout contentFrame;
    protected View loadingErrorView;

    /**
     * Codes accepted by showLoadingErrorView's viewType.
     */
    public static int LOADING_ERROR_VIEW = 0;
    public static int LOADING_NONET_VIEW = 1;
    public static int LOADING_EMPTY_VIEW = 2;

    /**
     * The instance built by the latest init call; each call replaces it.
     */
    public static LoadViewUtil loadViewUtil;

    /**
     * For a View target contentFrame stays null, so placeholders are inflated but never attached.
     */
    private LoadViewUtil(Object obj) {

        if (obj instanceof Activity) {
            loadView = ((Activity) obj).findViewById(R.id.loading_view);
            contentFrame = ((Activity) obj).findViewById(android.R.id.content);
        } else {
            loadView = ((View) obj).findViewById(R.id.loading_view);
        }

    }

    public static LoadViewUtil init(Object obj) {
        loadViewUtil = new LoadViewUtil(obj);
        return loadViewUtil;
    }

    /**
     * 显示加载错误
     */
    public void showLoadingErrorView(int viewType, final LoadingErrorListener loadingErrorListener) {
        //移除之前的错误页面
        if (loadingErrorView != null) {
            if (contentFrame != null) {
                contentFrame.removeView(loadingErrorView);
                loadingErrorView =null;
            }
        }
        //添加需要显示的错误页面
        if (viewType == LOADING_ERROR_VIEW) {
            loadingErrorView = View.inflate(context, R.layout.loading_error_view, null);
        } else if (viewType == LOADING_NONET_VIEW) {
            loadingErrorView = View.inflate(context, R.layout.loading_nonet_view, null);
        } else if (viewType == LOADING_EMPTY_VIEW) {
            loadingErrorView = View.inflate(context, R.layout.loading_empty_view, null);
        }
        // A tap removes and forgets the view only when a listener exists, then asks for
        // a refresh.
        loadingErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingErrorListener != null) {
                    if (contentFrame != null) {
                        contentFrame.removeView(loadingErrorView);
                    }
                    loadingErrorView = null;
                }
                if (loadingErrorListener != null) {
                    loadingErrorListener.onClickRefresh();
                }
                // The tap is reported to Sensors analytics whether or not a listener exists.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // addView puts the placeholder after the existing children, so it draws over the content.
        if (contentFrame != null) {
            contentFrame.addView(loadingErrorView);
        }

    }
    /**
     * 自定义显示加载错误
     */
    public void showCustomerView(int iconId, String content,boolean showBtn, final LoadingErrorListener loadingErrorListener) {
        //移除之前的错误页面
        if (loadingErrorView != null) {
            if (contentFrame != null) {
                contentFrame.removeView(loadingErrorView);
                loadingErrorView =null;
            }
        }
        //添加需要显示的错误页面
        loadingErrorView = View.inflate(context, R.layout.loading_empty_view, null);

        final ImageView imageView=loadingErrorView.findViewById(R.id.error_img);
        final TextView refreshTv = loadingErrorView.findViewById(R.id.refresh_tv);
        TextView loadTv = loadingErrorView.findViewById(R.id.load);
        View view = loadingErrorView.findViewById(R.id.load_btn);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iconId);
        refreshTv.setVisibility(View.VISIBLE);
        refreshTv.setText(content);
        loadTv.setVisibility(View.GONE);
        // Without the button no click listener is set, so a tap does nothing. The placeholder
        // stays until startLoading, another show call or clearErrorView removes it.
        if(showBtn) {
            view.setVisibility(View.VISIBLE);
            loadingErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadingErrorListener != null) {
                        if (contentFrame != null) {
                            contentFrame.removeView(loadingErrorView);
                        }
                        loadingErrorView = null;
                    }
                    if (loadingErrorListener != null) {
                        loadingErrorListener.onClickRefresh();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else{
            view.setVisibility(View.GONE);
        }

        if (contentFrame != null) {
            contentFrame.addView(loadingErrorView);
        }

    }
    /**
     * Shorthand that always shows the button.
     */
    public void showCustomerView(int iconId, String content,final LoadingErrorListener loadingErrorListener) {
        showCustomerView(iconId,content,true,loadingErrorListener);
    }



    /**
     * 开始loading，移除错误信息，显示loading条
     */
    public void startLoading() {
        // A new load removes any placeholder first, but only when the frame is known.
        if (loadingErrorView != null) {
            if (contentFrame != null) {
                contentFrame.removeView(loadingErrorView);
                loadingErrorView =null;
            }
        }
        if (loadView != null)
            loadView.setVisibility(View.VISIBLE);
    }

    /**
     * 停止loading，隐藏loading条
     */
    public void stopLoading() {
        if (loadView != null)
            loadView.setVisibility(View.GONE);
    }

    public void clearErrorView() {
        if (loadingErrorView != null) {
            if (contentFrame != null) {
                contentFrame.removeView(loadingErrorView);
                loadingErrorView =null;
            }
        }
        // Drops this object's references to the screen's views, which the static loadViewUtil
        // would otherwise keep reachable. Afterwards startLoading and stopLoading do nothing, and
        // new placeholders are never attached.
        loadView = null;
        contentFrame =null;
    }

    public boolean errorViewIsShowing(){
        // True only while a placeholder is held and visible. After a tap with a listener it
        // returns false.
        return (loadingErrorView != null && loadingErrorView.getVisibility() == View.VISIBLE);
    }
    /**
     * Called when the user taps a placeholder to retry.
     */
    public interface LoadingErrorListener {
        void onClickRefresh();
    }
}
