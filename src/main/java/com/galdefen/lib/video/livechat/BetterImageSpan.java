/*
 * Draws a drawable inside a line of text. getSize widens the line's font metrics to fit the
 * drawable and returns its width; draw moves the canvas to the baseline plus the same offset. Both
 * work from offsetAboveBaseline with the paint's current metrics, so layout and drawing agree. The
 * drawable's bounds must be set before the span is measured.
 */
package com.galdefen.lib.video.livechat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * An image in a line of text, aligned to the line's baseline, bottom or centre; the line grows to hold the image.
 */
public class BetterImageSpan extends ReplacementSpan {
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    /** Any value other than the three alignments counts as ALIGN_BASELINE. */
    public static int normalizeAlignment(int alignment) {
        return alignment == ALIGN_BOTTOM || alignment == ALIGN_CENTER ? alignment : ALIGN_BASELINE;
    }

    private final Drawable drawable;
    private final int alignment;
    /**
     * Scratch metrics, reused and refilled from the paint on every getSize and draw call.
     */
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public BetterImageSpan(Drawable drawable, int alignment) {
        this.drawable = drawable;
        this.alignment = alignment;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            paint.getFontMetricsInt(fontMetrics);
            // Example: ascent -20, descent 5 and a 30px image at ALIGN_BASELINE give an offset of
            // -30, so ascent grows to -30 while descent stays 5.
            int offset = offsetAboveBaseline(fontMetrics);
            fm.ascent = Math.min(fontMetrics.ascent, offset);
            fm.descent = Math.max(fontMetrics.descent, offset + bounds.height());
            fm.top = Math.min(fontMetrics.top, fm.ascent);
            fm.bottom = Math.max(fontMetrics.bottom, fm.descent);
        }
        return bounds.width();
    }

    private int offsetAboveBaseline(Paint.FontMetricsInt fm) {
        int height = drawable.getBounds().height();
        switch (alignment) {
            case ALIGN_BOTTOM:
                // Bottom: the image ends at the font's descent.
                return fm.descent - height;
            case ALIGN_CENTER:
                // Centre example: with ascent -20, descent 5 and height 15, the top is -20 + (25 -
                // 15) / 2 = -15, so the image ends at 0, the baseline.
                return fm.ascent + (fm.descent - fm.ascent - height) / 2;
            default:
                // Baseline, and any other stored value: the image ends on the baseline.
                return -height;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        paint.getFontMetricsInt(fontMetrics);
        canvas.save();
        // y is the baseline, so the origin moves to the image's top, and the drawable draws its
        // own bounds from there.
        canvas.translate(x, y + offsetAboveBaseline(fontMetrics));
        drawable.draw(canvas);
        canvas.restore();
    }
}
