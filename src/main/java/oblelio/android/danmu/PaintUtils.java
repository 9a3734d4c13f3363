/*
 * Lazily creates one shared anti-aliased, bitmap-filtering text paint that the painter and the
 * dispatcher both reuse and reconfigure.
 */
package oblelio.android.danmu;

import android.graphics.Paint;
import android.text.TextPaint;

final class PaintUtils {
    private static TextPaint paint;

    public static TextPaint getPaint() {
        if (paint == null) {
            paint = new DanmuTextPaint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setStrokeWidth(3.5f);
        }
        return paint;
    }
}
