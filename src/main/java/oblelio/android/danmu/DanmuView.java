/*
 * Callbacks the render thread uses to draw or clear one frame.
 */
package oblelio.android.danmu;

public interface DanmuView {
    void clearDraw();

    void drawDanmu();
}
