/*
 * Painter contract: two hide switches and a per-model draw onto a lane's canvas.
 */
package oblelio.android.danmu;

import android.graphics.Canvas;

abstract class IDanMuPainter {
    public abstract void hideNormal(boolean hide);

    public abstract void hideAll(boolean hide);

    public abstract void draw(Canvas canvas, DanMuModel danMuModel, DanMuChannel channel);
}
