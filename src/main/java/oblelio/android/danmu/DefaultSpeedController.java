/*
 * Hands out a random lane speed in five steps. It stores the view width and returns fixed bounds,
 * which getSpeed does not consult.
 */
package oblelio.android.danmu;

import java.util.Random;

public final class DefaultSpeedController implements SpeedController {
    private static final int RATE = 1000;
    private static float MIN_SPEED = 3.5f;
    private static float MAX_SPEED = 8.5f;
    private float width;

    @Override
    public void setWidthPixels(int w) {
        this.width = w;
    }

    /**
     * nextInt(5) gives 0 to 4, so the factor runs from 1.0 to 1.4. With 1000/600 and 0.13 the
     * speed is about 0.217 to 0.303 px/ms; for example, 2 gives 0.26.
     */
    @Override
    public float getSpeed() {
        //随机生成0-0.4的浮点
        return (float) ((new Random().nextInt(5) * 0.1f + 1) * (RATE / 600f) * 0.13f);
    }

    @Override
    public float getMaxSpeed() {
        return MAX_SPEED;
    }

    @Override
    public float getMinSpeed() {
        return MIN_SPEED;
    }
}
