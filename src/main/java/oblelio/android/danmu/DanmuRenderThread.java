/*
 * A dedicated high-priority thread animates the danmaku pool at about one frame per 16 ms, and a
 * second measuring thread prepares incoming models. put hands a list to the measuring thread,
 * which marks each model alive, picks its lane, measures it, sets its start position, appends it
 * to the pool and wakes the render loop. The loop sleeps on lock while the pool is empty or
 * drawing is paused. Otherwise it asks the view to draw, which calls back into draw to move, paint
 * and drop models. setup must run before models can get lanes.
 */
package oblelio.android.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DanmuRenderThread extends Thread {
    private static final String TAG = "DanmuRenderThread";
    private static final boolean DEBUG = false;
    private static final int DEFAULT_SINGLE_CHANNEL_HEIGHT = 60;
    private static final int SLEEP_TIME = 100;
    private static final int MAX_COUNT_IN_SCREEN = 30;
    private final DanMuPainter danMuPainter = new DanMuPainter();
    /**
     * Copy-on-write, so draw can remove dead models while iterating and other threads can add or
     * clear without locking.
     */
    private final List<DanMuModel> danMuModels = new CopyOnWriteArrayList<>();
    /**
     * The monitor the loop waits on; every wake-up goes through weakUpRenderThread.
     */
    private final Object lock = new Object();
    private final DanMuChannelDispatcher danMuChannelDispatcher;
    /**
     * 用来测量弹幕的宽高，避免阻塞主线程
     */
    private final Handler danmuMeasureHandler;
    private DanMuChannel[] danMuChannels;
    private volatile boolean isStart;
    private volatile boolean pause = false;
    private volatile boolean clearDanmu = false;
    /**
     * Holds the time pauseDraw ran, then the paused length once resumeDraw converts it.
     */
    private long pauseTime = 0;
    private SpeedController speedController;
    private final Context context;
    private volatile WeakReference<DanmuView> danMuViewParent;


    public DanmuRenderThread(Context context, DanmuView danMuViewParent,DanMuChannelDispatcher danMuChannelDispatcher) {
        this.danMuChannelDispatcher = danMuChannelDispatcher;
        setName(TAG);
        setPriority(Thread.MAX_PRIORITY);
        this.context = context;
        this.danMuViewParent = new WeakReference<>(danMuViewParent);
        isStart = true;

        speedController = new DefaultSpeedController();
        //初始化测量线程
        {
            HandlerThread handlerThread = new HandlerThread("DanmuMeasure");
            handlerThread.start();
            danmuMeasureHandler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    List<DanMuModel> danMuModels = (List<DanMuModel>) msg.obj;

                    if (danMuModels != null && !danMuModels.isEmpty()) {
                        //为弹幕分配通道并测量弹幕的属性
                        for (DanMuModel danMuModel : danMuModels) {
                            danMuModel.setAlive(true);
                            // Without lanes the model is still added but left unplaced; draw
                            // places it later if lanes exist by then.
                            if(danMuChannels!=null)
                            {
                                danMuChannelDispatcher.dispatch(danMuModel,danMuChannels);
                                DanMuChannel channel = danMuChannels[danMuModel.getChannelIndex()];
                                // Measuring and positioning happen once, so an already measured
                                // model keeps its start x.
                                if (!danMuModel.isMeasured()) {
                                    danMuChannelDispatcher.measure(danMuModel);
                                    channel.setLayoutParams(danMuModel);
                                }
                            }


                        }
                        DanmuRenderThread.this.danMuModels.addAll(danMuModels);
                        weakUpRenderThread();
                    }
                }
            };
        }
    }

    @Override
    public void run() {
        super.run();
        while (isStart) {
            // The clear request is served before waiting, so an empty frame is posted even though
            // the now empty pool sends the loop to sleep next.
            if (clearDanmu) {
                clearDanmu=false;
                DanmuView danmuView = danMuViewParent.get();
                if (danmuView != null) {
                    danmuView.clearDraw();
                }

            }
            synchronized (lock) {
                // Any notifyAll, including the one from release, ends the wait and lets one frame
                // draw before isStart is checked again.
                if (danMuModels.isEmpty() || pause) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            long startTime = SystemClock.uptimeMillis();

            if (danMuViewParent != null) {
                DanmuView danmuView = danMuViewParent.get();
                if (danmuView != null) {
                    danmuView.drawDanmu();
                }
            }

            // The frame budget is 16 ms: a 5 ms frame sleeps 11 ms, and a 20 ms frame does not
            // sleep at all.
            long time = 16 - (SystemClock.uptimeMillis() - startTime);
            if (time > 0) {
                SystemClock.sleep(time);
            }
        }
    }


    public void setSpeedController(SpeedController speedController) {
        this.speedController = speedController;
    }

    public void hide(boolean hide) {
        danMuPainter.hideNormal(hide);
    }

    public void clear() {
        // The pool and lane lists are emptied on the caller's thread, and the flag makes the loop
        // post a cleared frame.
        onClear();
        clearDanmu = true;
        weakUpRenderThread();
    }

    private void onClear() {
        danMuModels.clear();
        if (danMuChannels != null) {
            for (DanMuChannel danMuChannel : danMuChannels) {
                danMuChannel.clear();
            }
        }
    }

    public void hideAll(boolean hide) {
        danMuPainter.hideAll(hide);
    }


    public void put(final List<DanMuModel> danMuModels) {

        Message message = danmuMeasureHandler.obtainMessage(0, danMuModels);
        message.sendToTarget();
        holdsLock(lock);
        weakUpRenderThread();
    }

    private void weakUpRenderThread() {
        //唤起等待中的渲染线程
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void draw(Canvas canvas) {
        List<DanMuModel> danMuModels = this.danMuModels;
        // An empty pool just clears the canvas.
        if (danMuModels.size() == 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }
        Log.d(TAG, "弹幕池中的弹幕数量:" + danMuModels.size());

        for (DanMuModel danMuModel : danMuModels) {
            //计算并设置弹幕的位置和速度
            DanMuChannel channel;
            // Models that missed lane assignment in the measure handler are placed here, which
            // needs setup to have created the lanes.
            if (!danMuModel.isMeasured()) {
                danMuChannelDispatcher.dispatch(danMuModel,danMuChannels);
                channel = danMuChannels[danMuModel.getChannelIndex()];
                danMuChannelDispatcher.measure(danMuModel);
                channel.setLayoutParams(danMuModel);
            } else {
                channel = danMuChannels[danMuModel.getChannelIndex()];
            }

            //如果是存活的弹幕就改变位置
            if (danMuModel.isAlive()) {
                channel.layout(danMuModel);
            }
            //如果是已经添加的，并且是存活的就绘制
            if (danMuModel.isAttached() && danMuModel.isAlive()) {
                danMuPainter.draw(canvas, danMuModel, channel);
            }
            //如果出了屏幕，就移除弹幕池
            if (!danMuModel.isAlive()) {
                danMuModels.remove(danMuModel);
            }
        }

    }

    public void setup(int w, int h, int channelHeight) {
        int channelHeightPx = DimensionUtil.dpToPx(context, channelHeight);
        // Example: h 1080 and 60 dp at density 3 (180 px) give 6 lanes. A view shorter than one
        // lane still gets one lane.
        int channelCount = Math.max(1, h / channelHeightPx);
        this.danMuChannels = new DanMuChannel[channelCount];
        for (int i = 0; i < channelCount; i++) {
            // Each lane takes its own speed from the controller and a random gap, and sits i lanes
            // down from the top.
            danMuChannels[i] = new DanMuChannel(speedController.getSpeed(), w, channelHeightPx, i * channelHeightPx, selectSpaceRandomly());
        }
        if (speedController != null) {
            speedController.setWidthPixels(w);

        }

    }

    /**
     * Gap between models in a lane, from 15 to 34 px.
     */
    private int selectSpaceRandomly() {
        return (int) (20 * Math.random() + 15);
    }


    public void remove(DanMuModel danMuModel) {
        danMuModels.remove(danMuModel);
    }

    public void pauseDraw() {
        pause = true;
        pauseTime = AnimationUtils.currentAnimationTimeMillis();
    }

    public void resumeDraw() {
        pause = false;
        // Converts the pause start into its length. Paused at 10,000 ms and resumed at 12,500 ms
        // gives 2,500 ms, which every lane's layout then subtracts from elapsed time.
        pauseTime = AnimationUtils.currentAnimationTimeMillis() - pauseTime;
        weakUpRenderThread();
        if (danMuChannels != null) {
            for (DanMuChannel channel : danMuChannels) {
                channel.animPauseTime = pauseTime;

            }
        }
    }

    public void release() {
        // Stops the loop, ends the measuring looper and wakes the thread so it can leave its wait.
        this.isStart = false;
        danmuMeasureHandler.getLooper().quit();
        weakUpRenderThread();
    }

}
