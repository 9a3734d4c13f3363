/*
 * Supplies lane scroll speeds in pixels per millisecond, given the view width, with fixed bounds.
 */
package oblelio.android.danmu;

public interface SpeedController {
    /**
     * 设置View的宽度
     */
    void setWidthPixels(int w);

    /**
     * 获取弹幕速度,单位是 px/ms
     */
    float getSpeed();

    /**
     * 最大弹幕速度
     */
    float getMaxSpeed();

    /**
     * 最小弹幕速度
     */
    float getMinSpeed();
}
