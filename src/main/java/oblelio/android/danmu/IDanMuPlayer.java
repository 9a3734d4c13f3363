/*
 * Playback controls shared by the view and the manager: add, remove and clear danmaku, pause and
 * resume drawing, hide everything, and release the engine.
 */
package oblelio.android.danmu;

import java.util.List;

public interface IDanMuPlayer {
    /**
     * 隐藏所有弹幕View
     */
    void hideAllDanMuView(boolean hide);
    /**
     * 释放弹幕引擎
     */
    void release();
    /**
     * 添加弹幕
     */
    void addDanmu(List<DanMuModel> danMuModelList);

    /**
     * 清空弹幕
     */
    void clearDanmu();

    /**
     * 移除弹幕
     */
    void removeDanmu(DanMuModel danMuModel);

    /**
     * 暂停绘制弹幕
     */
    void pausePlayDanmu();

    /**
     * 恢复绘制弹幕
     */
    void resumePlayDanmu();
}
