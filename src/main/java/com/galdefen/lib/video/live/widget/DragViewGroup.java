/*
 * A RelativeLayout that lets the user drag it around the screen when dragging is enabled. It
 * registers itself as its own touch listener, so the view passed to onTouch is this group. DOWN
 * records the start point, each MOVE shifts the view with layout() clamped to the screen size
 * cached in onMeasure, and UP turns the final bounds into layout margins so the position survives
 * later layout passes. Dragging happens only while isDrag is false.
 */
package com.galdefen.lib.video.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 土豆直播媒体页面拖动 view
 */
public class DragViewGroup extends RelativeLayout implements OnTouchListener {

    private Context context;
    /**
     * Starts true, so a new instance consumes touches without moving until setDrag(false) is
     * called.
     */
    private boolean isDrag = true;

    private int screenWidth;

    private int screenHeight;

    private int width;

    private int height;

    private int downY;

    private int downX;

    private int dx;

    private int dy;

    int lastX;
    int lastY;
    int left, top,  right, bottom;

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        this.context = context;
        setOnTouchListener(this);
    }

    public boolean isDrag() {
        return isDrag;
    }

    /**
     * @param isDrag when true, touches are consumed and the view is not dragged
     */
    public void setDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        // The height allowed for dragging excludes the status bar, so MOVE keeps the bottom edge
        // inside the area below it.
        screenHeight = ScreenUtils.getScreenHeight() - getStatusBarHeight();
    }

    /**
     * @return status bar height
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks the dimension up by name in the platform package; getDimensionPixelSize throws
        // Resources.NotFoundException if the identifier resolves to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ea = event.getAction();
        if (isDrag) {
            // Touches are consumed here without moving, so no DOWN, MOVE or UP is processed while
            // isDrag is true.
            return true;
        }
        switch (ea) {
            case MotionEvent.ACTION_DOWN:

                // lastX/lastY hold the previous event for per-move deltas, while downX/downY keep
                // the start point for the tap test on UP.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                dx = (int) event.getRawX() - lastX;
                dy = (int) event.getRawY() - lastY;

                // Raw screen coordinates are used because the view itself moves; coordinates
                // relative to the view would shift with every layout.
                left = v.getLeft() + dx;
                top = v.getTop() + dy;
                right = v.getRight() + dx;
                bottom = v.getBottom() + dy;
                // 限制在屏幕范围内
                if (left < 0) {
                    // Each clamp moves the opposite edge by the same amount so the size stays
                    // fixed; e.g. left 100, width 200, dx -150 gives left -50, clamped to left 0
                    // and right 200.
                    left = 0;
                    right = left + v.getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - v.getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                // layout() only moves the view until the parent's next layout pass; UP writes the
                // position into margins so it is kept.
                v.layout(left, top, right, bottom);
                // Updated only after the move, so the next delta is measured from this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:

                int distanceX = downX - lastX;
                int distanceY = downY - lastY;

                // Distance uses the last MOVE position, not the UP point; under 10 px on both axes
                // counts as a tap, which is consumed without writing margins.
                if ((Math.abs(distanceX) < 10) && (Math.abs(distanceY) < 10)) {
                    return true;
                }
                Rect frame = new Rect();
                ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;

                LayoutParams params = (LayoutParams) getLayoutParams();
                // Margins reproduce the dragged bounds: with screenWidth 1080 and right 900 the
                // right margin is 180; the bottom margin subtracts the visible frame's status bar
                // height from the full screen height.
                params.setMargins(left, top, screenWidth - right, (ScreenUtils.getScreenHeight() - bottom - statusBarHeight));

                // Fixing width and height to the current size stops margins on opposite sides from
                // stretching or shrinking the view.
                params.width = getWidth();
                params.height = getHeight();

                setLayoutParams(params);
                break;
        }

        // Returning false lets the view's own touch handling see DOWN, MOVE and non-tap UP events
        // as well.
        return false;
    }
}
