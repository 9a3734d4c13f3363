/*
 * Thin facade that owns one render thread and forwards every player call to it. The view supplies
 * the size and asks it to draw each frame.
 */
package oblelio.android.danmu;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public class DanMuManager implements IDanMuPlayer {
    private volatile boolean isStart;
    private final DanmuRenderThread danmuRenderThread;

    public DanMuManager(Context context, DanmuView danMuView) {
        danmuRenderThread = new DanmuRenderThread(context, danMuView, new DanMuChannelDispatcher(context));
    }

    public void startEngine() {
        // A Thread may be started only once, so checking for NEW keeps a second startEngine from
        // throwing IllegalThreadStateException.
        if (!isStart && danmuRenderThread.getState() == Thread.State.NEW) {
            isStart = true;
            danmuRenderThread.start();
        }
    }

    /**
     * channelHeight is in dp; the thread converts it and rebuilds the lanes.
     */
    public void setupSize(int w, int h, int channelHeight) {
        danmuRenderThread.setup(w, h, channelHeight);
    }



    @Override
    public void addDanmu(List<DanMuModel> danMuModelList) {
        danmuRenderThread.put(danMuModelList);
    }

    @Override
    public void clearDanmu() {
        danmuRenderThread.clear();
    }

    @Override
    public void removeDanmu(DanMuModel danMuModel) {
        danmuRenderThread.remove(danMuModel);
    }

    @Override
    public void pausePlayDanmu() {
        danmuRenderThread.pauseDraw();
    }

    @Override
    public void resumePlayDanmu() {
        danmuRenderThread.resumeDraw();
    }

    @Override
    public void hideAllDanMuView(boolean hide) {
        this.danmuRenderThread.hideAll(hide);
    }

    @Override
    public void release() {
        isStart = false;
        danmuRenderThread.release();
    }

    /**
     * Called on the render thread with a locked surface canvas.
     */
    public void drawDanMus(Canvas canvas) {
        danmuRenderThread.draw(canvas);
    }

}
