/*
 * Draws a progress ring: a grey track around the view's oval and, over it, a coloured arc whose
 * length follows progress out of max. The first draw after each size change only computes the oval
 * and gradient and asks for another draw. Later draws paint both arcs on a rotated canvas.
 * setProgress stores the value and schedules a redraw.
 */
package com.galdefen.lib.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.galdefen.lib.video.R;

/**
 * <pre>
 *     desc   : 圆环动画
 * </pre>
 */
public class ArcView extends View {
    private RectF oval =new RectF();
    private Shader backGradient;
    /**
     * Stroke width in pixels. Half of it insets the oval so the round-capped stroke stays inside
     * the view.
     */
    private int strokeWidth=8;
    private int max = 100;
    /**
     * Angle kept clear at each end of the track. With 0, the track is a full 360-degree ring.
     */
    private int start = 0;
    private int type = 0;
    private Paint arcPaint;
    private Xfermode xfermode;

    private int progress;

    public ArcView(Context context) {
        super(context);
        init();

    }
    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        // 根据type设置
        if (type == 0) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
    }



    /**
     * postInvalidate lets this be called off the UI thread. The value is used as given against
     * max.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the gradient makes the next onDraw recompute the oval and gradient for the new
        // size.
        backGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() != 0 ) {
            int width = getWidth();
            int height = getHeight();
           int center_x = width / 2;
            int center_y = height / 2;

            // The oval and gradient are computed from the first non-zero width after each size change. That first
            // pass draws nothing and schedules another draw.
            if (backGradient == null) {
                // For example, a 200-pixel-wide view with stroke 8 gets an oval running from 4 to
                // 196.
                oval.set(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
                int color = getResources().getColor(R.color.yellow);
                // Both colours are the same, so the gradient paints the arc in one solid colour.
                backGradient = new SweepGradient(center_x, center_y, color, color);//SweepGradient 扫描渐变
                postInvalidate();
            } else {
                canvas.save();
                canvas.rotate(-90, center_x, center_y);//旋转画布，使圆弧从顶部开始
                arcPaint.setColor(Color.GRAY);
                arcPaint.setStyle(Paint.Style.STROKE);//轮廓
                arcPaint.setStrokeWidth(strokeWidth);
                arcPaint.setStrokeCap(Paint.Cap.ROUND);//画笔开始和结束点的笔触样式
                int startAngle = start;
                // start is taken off both ends of the ring: start 30 leaves a 300-degree track.
                int sweep = (360 - startAngle * 2);

                canvas.drawArc(oval, startAngle, sweep, false, arcPaint);
                arcPaint.setShader(backGradient);

                // Computed in float and then truncated: progress 25 of 100 on a 360-degree track
                // gives 90 degrees.
                sweep = (int) (1.0f * progress / max * sweep);

                canvas.drawArc(oval, startAngle, sweep, false, arcPaint);

                arcPaint.setShader(null);
                // reset also clears anti-alias and dither, so those two are set again here.
                // Colour, style, stroke and cap are reapplied on each draw.
                arcPaint.reset();
                arcPaint.setAntiAlias(true);
                arcPaint.setDither(true);

                canvas.restore();
            }

        }
    }
}
