/*
 * One horizontal lane of scrolling danmaku. It places each new model to the right of the lane's
 * live models, then moves models leftward by elapsed time. setLayoutParams runs once per model
 * before layout, which the render thread calls every frame. animPauseTime is shared by every model
 * in the lane.
 */
package oblelio.android.danmu;

import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DanMuChannel {
    public final float speed;
    public final int width;
    public final int height;
    public final int topY;
    public final int space;
    /**
     * Weak references, so the lane never keeps a removed model alive; cleared entries are skipped.
     */
    private final List<WeakReference<DanMuModel>> channelDanmuModels = new CopyOnWriteArrayList<>();
    long animPauseTime = 0L;

    DanMuChannel(float speed, int width, int height, int topY, int space) {
        this.speed = speed;
        this.width = width;
        this.height = height;
        this.topY = topY;
        this.space = space;
    }

    public void setLayoutParams(DanMuModel danMuModel) {
        danMuModel.setStartPositionY(topY);
        danMuModel.setSpeed(speed);
        channelDanmuModels.add(new WeakReference<DanMuModel>(danMuModel));
        int lastX = 0;

        for (WeakReference<DanMuModel> danMuModelWeakReference : channelDanmuModels) {
            DanMuModel model = danMuModelWeakReference.get();
            if (model != null && model.isAlive()) {
                lastX = (int) Math.max(model.getX() + model.getWidth() + space, lastX);
            }

        }
        // The start x lies past the farthest live model's right edge plus space, and is never less
        // than the lane width. A model at x 900 with width 300 and space 20 gives 1220.
        danMuModel.setStartPositionX(Math.max(lastX, width));
    }

    public void clear() {
        channelDanmuModels.clear();
    }

    public void layout(DanMuModel danMuModel) {
        // Example: start 1220, speed 0.26 px/ms, 1000 ms since start and no pause give x 960.
        float x = danMuModel.startPositionX
                - danMuModel.getSpeed() * (AnimationUtils.currentAnimationTimeMillis() - danMuModel.getStartTime() - animPauseTime);
        danMuModel.setX(x);

        if (!danMuModel.isAttached()) {
            //当弹幕开始进入屏幕标记为已经添加
            danMuModel.setAttached(danMuModel.getX() < width && danMuModel.getX() > -danMuModel.getWidth());
        }
        //当弹幕过渡左侧边界标记为死亡
        if (danMuModel.getSpeed() <= 0 || danMuModel.getX() < -danMuModel.getWidth()) {
            danMuModel.setAlive(false);
        }
    }
}
