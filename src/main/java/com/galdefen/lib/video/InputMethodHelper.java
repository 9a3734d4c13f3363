/*
 * Measures the soft keyboard height for an activity and publishes it through a LiveData. attach()
 * reads the navigation bar height from platform resources and registers a layout listener on the
 * window's root view; detach() removes that same listener. On each layout pass the listener
 * compares the root view height with the visible display frame and decides whether the gap is the
 * navigation bar or a keyboard. It posts the keyboard height, or 0 when hidden, only when
 * visibility or height changes. Static helpers show or hide the keyboard for a given view.
 */
package com.galdefen.lib.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class InputMethodHelper {
    public static final String LOG_TAG = "InputMethodHelper";

    private int softInputHeight = 0;

    private int navigationHeight = 0;

    private boolean isSoftInputShowing = false;

    /**
     * Sticky flag: set when the gap under the visible frame equals the navigation bar height,
     * cleared only when the gap is zero, and left unchanged for any other gap, such as one made by
     * a keyboard.
     */
    private boolean isNavigationBarShow = false;

    private boolean softInputHeightChanged = false;

    private final MutableLiveData<Integer> imeHeight = new MutableLiveData<>();

    private final View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 获得根视图
            View rootView = view.getRootView();
            // 获得根视图的高度
            int rootViewHeight = rootView.getHeight();
            Rect rect = new Rect();
            // 调用此方法获得可视区域的大小， getWindowVisibleDisplayFrame
            rootView.getWindowVisibleDisplayFrame(rect);
            // Example: root 2340, navigation bar 130 and frame bottom 2210 give difference 130, so
            // the bar counts as shown and heightDifference is 2210, which is not above 2210, so
            // there is no keyboard. If the frame bottom drops to 1400, the flag stays true and the
            // keyboard height is 2210 - 1400 = 810.
            int difference = rootViewHeight - rect.bottom;
            // 对全面屏的处理
            if (difference == navigationHeight) {
                isNavigationBarShow = true;
            } else if (rootViewHeight - rect.bottom == 0) {
                // 说明键盘是关闭的
                isNavigationBarShow = false;
            }
            // 不包含底部导航栏的高度
            int heightDifference = rootViewHeight - (isNavigationBarShow ? navigationHeight : 0);

            int inputMethodHeight = 0;
            boolean isSoftInputShow = heightDifference > rect.bottom;
            if (isSoftInputShow) {
                // 获得键盘高度
                inputMethodHeight = heightDifference - rect.bottom;
                if (softInputHeight != inputMethodHeight) {
                    softInputHeightChanged = true;
                    softInputHeight = inputMethodHeight;
                } else {
                    softInputHeightChanged = false;
                }
            }
            // Posts on a show or hide change and on a resize while shown; a hide posts 0 because
            // inputMethodHeight stays 0.
            if (isSoftInputShowing != isSoftInputShow || (isSoftInputShow && softInputHeightChanged)) {
                isSoftInputShowing = isSoftInputShow;

                imeHeight.setValue(inputMethodHeight);
                Log.d(LOG_TAG, "inputMethodHeight:" + inputMethodHeight);

            }
        }
    };

    private final Activity activity;

    public InputMethodHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        View decorView = activity.findViewById(android.R.id.content).getRootView();
        if (decorView == null) {
            return;
        }

        // Read once per attach, before the listener is added, so every layout pass subtracts the
        // same bar height.
        navigationHeight = getNavigationBarHeight(decorView.getContext());

        decorView.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    public void detach() {
        View decorView = activity.findViewById(android.R.id.content).getRootView();
        decorView.removeOnLayoutChangeListener(onLayoutChangeListener);
    }

    public LiveData<Integer> getImeHeight() {
        return imeHeight;
    }

    private static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    public static void showSoftInput(View inputView) {
        if (inputView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(inputView, 0);
    }

    public static void hideSoftInput(View inputView) {
        if (inputView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }
}
