/*
 * A transparent SurfaceView, kept above other views, that hosts the danmaku engine. Creating the
 * surface stores it and starts the render thread, and a size change builds the lanes from the view
 * size and channelHeight in dp. The render thread calls drawDanmu each frame, which locks the
 * surface canvas, clears it and lets the manager draw. drawDanmu and surfaceDestroyed are
 * synchronized on the view, so the surface is not released while a frame holds its canvas.
 */
package oblelio.android.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class DanMuSurfaceView extends SurfaceView implements IDanMuPlayer,DanmuView,SurfaceHolder.Callback {
    public static final String TAG = "DanMuSurfaceView";
    private static final boolean DEBUG = false;

    private final DanMuManager danMuManager;
    /**
     * Lane height in dp; it takes effect only on the next onSizeChanged.
     */
    public int channelHeight = 60;
    /**
     * Volatile because the UI thread sets and clears it while the render thread reads it.
     */
    private volatile Surface surface;

    public DanMuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        danMuManager = new DanMuManager(getContext(),this);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Places the surface above the window so the transparent danmaku overlay the content under
        // it.
        setZOrderOnTop(true);
    }


    @Override
    public void release() {
        clearDanmu();
        danMuManager.release();
    }

    @Override
    public void hideAllDanMuView(boolean hide) {
        this.danMuManager.hideAllDanMuView(hide);
    }

    @Override
    public void addDanmu(List<DanMuModel> danMuModelList) {
        danMuManager.addDanmu(danMuModelList);
    }

    @Override
    public void drawDanmu() {
        drawDanmu(true);
    }


    public synchronized void drawDanmu(boolean danMu){
        try {
            if (surface != null) {
                Canvas canvas = null;

                try {
                    canvas = getCanvas();

                    // Clearing first keeps the previous frame's pixels from showing.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // clearDraw passes false here to post an empty, fully transparent frame.
                    if (danMu && danMuManager != null) {
                        danMuManager.drawDanMus(canvas);

                    }


                } finally {

                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (surface != null) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps the render loop alive when locking or drawing the surface fails.
            Log.w(TAG, e);
        }

    }

    private Canvas getCanvas() {
        return surface.lockCanvas(null);
    }


    @Override
    public void removeDanmu(DanMuModel danMuModel) {

    }

    @Override
    public void clearDraw() {
        drawDanmu(false);
    }

    @Override
    public void resumePlayDanmu() {
        danMuManager.resumePlayDanmu();
    }

    @Override
    public void clearDanmu() {
        danMuManager.clearDanmu();
    }

    @Override
    public void pausePlayDanmu() {
        danMuManager.pausePlayDanmu();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The engine starts only once a surface exists, so the first frame has somewhere to draw.
        this.surface = holder.getSurface();
        danMuManager.startEngine();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the lanes for the new size. Before this runs, the measure thread skips lane
        // assignment.
        danMuManager.setupSize(w, h, channelHeight);
    }


    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }


}
