/*
 * Provides a FrameLayout base for a video player screen, stacking a transparent touch layer, a
 * centered video surface, a control layout inflated from the subclass's layout id, and a loading
 * indicator. Touches on the touch layer go through CVGestureDetector into CVGestureProcessor,
 * which calls back the onGS* and tap methods here to seek, change window brightness (left side),
 * change music volume (right side), toggle pause and fast-forward. The player pushes state in
 * through the IPlayerView callbacks (progress, duration, buffering, playing state, loading), and
 * the view updates its controls. User actions go back out through the PlayerViewActionGenerator of
 * the PlayerContext, which is set in onAttachToPlayer and cleared in onDetachFromPlayer.
 * Controller visibility is kept in one flag plus a delayed hide runnable on a main-looper handler,
 * and a seeking flag blocks progress updates while the user drags.
 */
package com.galdefen.lib.video.vod.cvplayer.playerview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;
import com.galdefen.lib.video.videoPoint.VideoHitSportAdapter;
import com.galdefen.lib.video.videoPoint.VideoPointList;
import com.galdefen.lib.video.vod.R;
import com.galdefen.lib.video.vod.cvplayer.IPlayerView;
import com.galdefen.lib.video.vod.cvplayer.PlayItem;
import com.galdefen.lib.video.vod.cvplayer.PlayerContext;
import com.galdefen.lib.video.vod.cvplayer.PlayerViewActionGenerator;
import com.galdefen.lib.video.vod.cvplayer.event.PointWatchChangeEvent;
import com.galdefen.lib.video.vod.cvplayer.popup.FastForwardPopWindow;
import com.galdefen.lib.video.vod.cvplayer.popup.SmallBrightnessPopWindow;
import com.galdefen.lib.video.vod.cvplayer.popup.SmallSeekPopWindow;
import com.galdefen.lib.video.vod.cvplayer.popup.SmallVolumePopWindow;
import com.galdefen.lib.video.vod.cvplayer.popup.ToastPopupWindow;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerLog;
import com.galdefen.lib.video.PlayerToastUtil;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.CVLoading;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;
import com.galdefen.lib.video.vod.cvplayer.view.IDispatchTouchEventView;
import com.galdefen.lib.video.view.SurfaceViewWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractPlayerView extends FrameLayout implements IPlayerView, View.OnClickListener, CVGestureProcessor.PlayerGestureView {

    public static final String TAG = "PlayerView";
    private static final boolean DEBUG = false;

    /**
     * The abstract getters used by the constructor (touch layout params, layout id, seek bar) run
     * inside the superclass constructor, before subclass field initializers, so implementations
     * must not rely on the subclass's own instance fields.
     */
    protected abstract View getBottomControllerView();

    protected abstract View getCloseButton();

    protected abstract int getControlViewLayoutId();

    protected abstract TextView getCurrentPositionTextView();

    protected abstract TextView getDurationTextView();

    protected abstract CVPlayButton getPlayButton();

    public abstract ManagementSeekBar getSeekBar();

    protected abstract TextView getTitleTextView();

    protected abstract View getTopControllerView();

    protected abstract FrameLayout.LayoutParams getTouchableViewLayoutParams();

    protected abstract RecyclerView getVideoPointView();

    protected abstract void onHideControllerView();

    protected abstract void onShowControllerView();

    /**
     * showOrGone true shows the message with a button label; false hides it, and both strings are
     * then passed empty.
     */
    protected abstract void onShowPlayerStateMessage(boolean showOrGone, String message, String buttonText);

    @Override
    public void onVideoClear() {
    }

    /**
     * Fade-in and fade-out time, in milliseconds, of the loading indicator.
     */
    public static final int VIEW_SHOW_OR_HIDE_ANIM_DURATION = 200; // view显示或隐藏的持续时间
    public static final int HIDE_NAVIGATION_BAR_DELAY = 2000;
    /**
     * Milliseconds the top and bottom bars stay visible after the last interaction before the
     * runnable below hides them.
     */
    public static final int HIDE_CONTROLLER_VIEW_DELAY = 5000;// 隐藏顶部和底部功能控制栏的延迟

    /**
     * Posted on mMainHandler by hideControllerViewDelay and removed by
     * clearHideControllerViewDelayCallBack, so at most one pending hide exists at a time.
     */
    private final Runnable mHideControllerViewRunnable = new Runnable() {
        @Override
        public void run() {
            setControllerViewVisible(false);
        }
    };
    protected OnViewEventListener onViewEventListener;
    /**
     * Last size from onSizeChanged, reported through getPlayerViewWidth and getPlayerViewHeight.
     */
    protected int mWidth, mHeight;

    public interface IOnBackPress {
        boolean onBackPress();
    }


    /**
     * Back handlers pushed by subclasses; onBackPressed pops the most recent one, so each handler
     * is used for a single back press.
     */
    protected final Stack<IOnBackPress> mOnBackPressCallBackList = new Stack<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean mIsSeekingProgress = false;
    private boolean mIsControllerViewVisible = false;
    /**
     * When true, onWindowFocusChanged stops forwarding focus changes to the action generator.
     */
    private boolean mInvalidWindowFocusChange = false;


    /**
     * While true, seek, brightness, volume and double-tap gestures are ignored.
     */
    protected boolean isLocked = false;

    private ToastPopupWindow mToastPopupWindow;

    private OnPlayerViewClickListener playerViewClickListener;
    public PlayerContext playerContext;
    private  View.OnLayoutChangeListener topControlerViewLayoutListener;
    /**
     * If set, a back press with an attached player switches the PlayerContext back to this view.
     */
    AbstractPlayerView previousPlayerView;

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, so the view works when
     * inflated with a wrapped context such as a themed one; the result is cast to
     * AppCompatActivity.
     */
    protected final AppCompatActivity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return (AppCompatActivity) context;
    }

    /**
     * Returns null while no player is attached, so every caller checks the result.
     */
    public PlayerViewActionGenerator getIPlayerViewActionGenerator() {
        if (playerContext != null) {
            return playerContext.getPlayerViewActionGenerator();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnViewEventListener {
        void onCloseButtonClick(View v);

        void onFullScreenClick(View v);

        void onVideoProgressChangeListener(int currentMicroSecond);

        void onVideoPointClick(VideoPointList.Point point);
    }

    public interface OnPlayerViewClickListener {
        void onBackPressed(View v);
    }

    /**
     * Returns this so the call can be chained.
     */
    public AbstractPlayerView setInvalidWindowFocusChange(boolean invalidWindowFocusChange) {
        mInvalidWindowFocusChange = invalidWindowFocusChange;
        return this;
    }

    public boolean isInvalidWindowFocusChange() {
        return mInvalidWindowFocusChange;
    }

    public AbstractPlayerView(Context context) {
        this(context, null);
    }

    public AbstractPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Stores the video's pixel size and lets the surface wrapper resize the render view to match.
     */
    @Override
    public void onVideoSizeChange( int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        surfaceViewWrapper.resetSize(width, height);
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    protected boolean isSeekingProgress() {
        return mIsSeekingProgress;
    }

    protected void setSeekingProgress(boolean seeking) {
        this.mIsSeekingProgress = seeking;
    }


    /**
     * Music is the stream the hardware volume keys control while this activity is in front, the
     * same stream the right-side swipe changes.
     */
    public AbstractPlayerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setBackgroundColor(Color.BLACK);

        // Get the current audio state.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Upper bound used to clamp and scale the volume gesture.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The calculator turns a horizontal swipe into a target position; both methods return "no
        // seek" when locked, detached or when the item has no known duration.
        mGestureProcessor = new CVGestureProcessor(context, this, new CVGestureProcessor.SeekCalculator() {
            @Override
            public SeekInfo onSeekChange(float distanceRatio) {
                if (playerContext != null && !isLocked) {
                    PlayItem playItem = playerContext.getPlayerList().getPlayingItem();
                    if (playItem == null || playItem.getDuration() == 0) {
                        return null;
                    }
                    SeekInfo seekInfo = SeekInfo.obtain();
                    long totalDuration = playItem.getDuration();
                    long currentPosition = playItem.getCurrentPosition();
                    seekInfo.duration = totalDuration;
                    // A swipe across the full view width moves 30% of the duration.
                    float screenDistanceRatio = 0.3f;
                    // Example: duration 600000 ms, position 100000 ms, distanceRatio 0.5 gives
                    // 100000 + 0.5 × 600000 × 0.3 = 190000; the result is clamped to at least 0
                    // and at most 2 seconds before the end, 598000 here.
                    seekInfo.seekingPosition = Math.max(0L, Math.min(
                            (long) (currentPosition + distanceRatio * totalDuration * screenDistanceRatio),
                            totalDuration - TimeUnit.SECONDS.toMillis(2)
                    ));
                    return seekInfo;
                } else {
                    return null;
                }
            }

            @Override
            public boolean onSeekEnable() {
                if (playerContext != null && !isLocked) {
                    PlayItem playItem = playerContext.getPlayerList().getPlayingItem();
                    return !(playItem == null || playItem.getDuration() == 0);
                } else {
                    return false;
                }
            }
        });
        mCVGestureDetector = new CVGestureDetector(context, mGestureProcessor);

        // An invisible layer that takes every touch and feeds it to the gesture detector;
        // returning true keeps the rest of the gesture coming to it.
        View touchableView = new View(context);
        touchableView.setLayoutParams(getTouchableViewLayoutParams());
        touchableView.setWillNotDraw(true);
        touchableView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCVGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        addView(touchableView);

        // The render view is added after the touch layer, and the control layout and loading view
        // on top of it, so children later in this order draw above earlier ones.
        surfaceViewWrapper = new SurfaceViewWrapper(context, false);
        View videoRenderView = surfaceViewWrapper.getView();
        LayoutParams videoRenderViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(videoRenderView, videoRenderViewLayoutParams);

        // 导入控制界面
        if (getControlViewLayoutId() != -1 && getControlViewLayoutId() != 0) {
            final int layoutId = getControlViewLayoutId();
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View controlView = inflater.inflate(layoutId, null);
            LayoutParams controlViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(controlView, controlViewParams);
        }

        loadingView = new CVLoading(context);
        LayoutParams loadingViewLayoutParams = new LayoutParams(PlayerUtil.dip2px(getContext(), 60), PlayerUtil.dip2px(getContext(), 60));
        loadingViewLayoutParams.gravity = Gravity.CENTER;
        addView(loadingView, loadingViewLayoutParams);
        // mSeekingPopupWindow is a field initializer, which Java runs right after super(), so it
        // already exists here; the popup scale must match the seek bar's maximum.
        mSeekingPopupWindow.setMaxProgress(getSeekBar().getMax());
    }

    /**
     * Video points in the order the player gives them; checkPointWatchChange stops at the first
     * point past the position, so it expects them sorted by dot time.
     */
    private List<VideoPointList.Point> pointsList = new ArrayList<>();
    /**
     * Code of the point last reported through PointWatchChangeEvent; empty while before the first
     * point.
     */
    public String currentPointCode = "";

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps the screen on while attached; onShowPlayWhenReady later turns it on or off with
        // play state.
        setKeepScreenOn(true);
        getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button takes the same back path as a system back press.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Starts with the play action until the player reports a state.
        getPlayButton().setClickAction(CVPlayButton.ClickAction.START);
// bottomControllerView点击的时候重置隐藏计时
        if (getBottomControllerView() instanceof IDispatchTouchEventView) {
            IDispatchTouchEventView dispatchTouchEventView = (IDispatchTouchEventView) getBottomControllerView();
            dispatchTouchEventView.setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent ev) {
                    hideControllerViewDelay();
                }
            });
        }
        // topControllerView点击的时候重置隐藏计时
        View topControllerView = getTopControllerView();
        if (topControllerView != null && topControllerView instanceof IDispatchTouchEventView) {
            IDispatchTouchEventView dispatchTouchEventView = (IDispatchTouchEventView) topControllerView;
            dispatchTouchEventView.setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent ev) {
                    hideControllerViewDelay();
                }
            });
        }

        // Created once and kept, so later attaches reuse the same listener object.
        if (topControlerViewLayoutListener == null) {
            topControlerViewLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            };
        }
        if (topControllerView != null) {
            topControllerView.addOnLayoutChangeListener(topControlerViewLayoutListener);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Lets the owner stop focus changes from pausing or resuming the player.
        if (isInvalidWindowFocusChange()) {
            return;
        }

        if (playerContext != null) {
            playerContext.getPlayerViewActionGenerator().onWindowFocusChange(hasWindowFocus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler returns the main-looper handler, so this drops the pending controller hide
        // and any other posted work when the view leaves the window.
        getHandler().removeCallbacksAndMessages(null);
        if (mToastPopupWindow != null) {
            mToastPopupWindow.dismiss();
        }
    }


    public void setScrollGestureEnable(boolean scrollEnable) {
        mGestureProcessor.setScrollEnable(scrollEnable);
    }

    public void setDoubleClickEventEnable(boolean enable) {
        mGestureProcessor.setDoubleClickEventEnable(enable);
    }

    protected <T extends View> T $(int vId) {
        return findViewById(vId);
    }

    @Override
    public void onPlayProgressUpdate(long currentPositionMillisecond) {
        if (!isSeekingProgress()) {
            getCurrentPositionTextView().setText(PlayerUtil.ms2MS(currentPositionMillisecond));
            if (onViewEventListener != null) {
                // The long is cast to int first, then divided by 1000, giving whole seconds:
                // 125400 ms becomes 125.
                onViewEventListener.onVideoProgressChangeListener((int) currentPositionMillisecond / 1000);
            }
            changeSeekBarProgress(currentPositionMillisecond);
            // 播放过程中改变知识点
            checkPointWatchChange(currentPositionMillisecond);
        }
    }

    /**
     * Converts a position in milliseconds to seek-bar units: with a max of 1000, 190000 ms out of
     * 600000 ms gives 316 (integer division); a zero duration shows 0.
     */
    private void changeSeekBarProgress(long seekingPosition) {
        if (playerContext != null) {
            PlayItem playItem = playerContext.getPlayerList().getPlayingItem();
            if (playItem == null) {
                return;
            }
            final long duration = playItem.getDuration();
            if (duration == 0) {
                getSeekBar().setProgress(0);
            } else {
                getSeekBar().setProgress((int) (seekingPosition * getSeekBar().getMax() / duration));
            }
        }
    }

    /**
     * Finds the code of the last point whose dot time is strictly before the position. Example
     * with A at 10000 and B at 30000: position 20000 gives A, 5000 gives "", and exactly 30000
     * still gives A because equality breaks the loop. An event is posted only when the code
     * changes.
     */
    private void checkPointWatchChange(long seekingPosition) {
        String currentCode = "";
        for (VideoPointList.Point point : pointsList) {
            if (seekingPosition <= point.getDotTime()) {
                break;
            }
            currentCode = point.getCode();
        }

        if (!TextUtils.equals(currentCode, currentPointCode)) {
            currentPointCode = currentCode;
            EventBus.getDefault().post(new PointWatchChangeEvent(currentPointCode));
        }

    }

    @Override
    public Window getActivityWindow() {
        return getActivity().getWindow();
    }

    @Override
    public void onShowVideoPoints(List<VideoPointList.Point> pointsList, long totalDuration) {
        if (totalDuration <= 0) {
            return;
        }
        this.pointsList = pointsList;
        mSeekingPopupWindow.setPointData(pointsList);
        getSeekBar().setTicks(pointsList, totalDuration);
        RecyclerView videoPointRecyclerView = getVideoPointView();
        if (videoPointRecyclerView != null) {
            videoPointRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Tapping a point seeks there: startSeek records the current position first, then seek
            // jumps to the point's dot time.
            videoPointRecyclerView.setAdapter(new VideoHitSportAdapter(pointsList, (model, index) -> {
                PlayerViewActionGenerator playerViewActionGenerator = getIPlayerViewActionGenerator();
                if (playerViewActionGenerator != null && playerContext != null) {
                    playerViewActionGenerator.startSeek(playerContext.getCurrentPlayingPosition());
                    playerViewActionGenerator.seek(model.getDotTime());
                }

                if (onViewEventListener != null) {
                    onViewEventListener.onVideoPointClick(model);
                }
                // The adapter takes a Kotlin function, so the lambda must return Unit.
                return Unit.INSTANCE;
            }));
        }

    }

    @Override
    public void onSingleTap() {
        setControllerViewVisible(!isControllerViewVisible());
    }

    private boolean autoHide = true;

    /**
     * Turning auto-hide on restarts the countdown if the controls are showing; turning it off
     * cancels any pending hide so the controls stay up.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        if (autoHide) {
            hideControllerViewDelay();
        } else {
            clearHideControllerViewDelayCallBack();
        }

    }

    protected void clearHideControllerViewDelayCallBack() {
        // getHandler is overridden to return mMainHandler, which is never null, so this works
        // before attach too.
        getHandler().removeCallbacks(mHideControllerViewRunnable);
    }

    /**
     * Restarts the 5-second countdown, only while the controls are visible and auto-hide is on;
     * touch and seek callbacks call this so interaction keeps the bars up.
     */
    protected void hideControllerViewDelay() {
        if (isControllerViewVisible() && autoHide) {
            clearHideControllerViewDelayCallBack();
            getHandler().postDelayed(mHideControllerViewRunnable, HIDE_CONTROLLER_VIEW_DELAY);
        }
    }

    protected boolean isControllerViewVisible() {
        return mIsControllerViewVisible;
    }

    /**
     * Repeating the current state does nothing. The flag is set before hideControllerViewDelay
     * runs, because that method schedules a hide only when the flag is already true.
     */
    public void setControllerViewVisible(boolean isControllerViewVisible) {
        if (mIsControllerViewVisible == isControllerViewVisible) {
            return;
        }
        this.mIsControllerViewVisible = isControllerViewVisible;
        clearHideControllerViewDelayCallBack();

        if (mIsControllerViewVisible) {
            // 显示控制界面
            onShowControllerView();
            hideControllerViewDelay();
        } else {
            // 隐藏控制界面
            onHideControllerView();

        }

    }

    @Override
    public void onDoubleTap() {
        if (isLocked) {
            return;
        }
        if (playerContext != null && getIPlayerViewActionGenerator() != null) {
            if (playerContext.getCVPlayerViewManager().isPlayWhenReady()) {
                getIPlayerViewActionGenerator().pause();
                PlayerToastUtil.showToast(getContext(), "已暂停");
            } else {
                getIPlayerViewActionGenerator().resume();
            }
        }
    }

    /**
     * Created on long press and dismissed on release.
     */
    private FastForwardPopWindow fastForwardPopWindow;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    public int getPlayerViewWidth() {
        return mWidth;
    }

    @Override
    public int getPlayerViewHeight() {
        return mHeight;
    }

    /**
     * Sets the seeking flag first so playback ticks stop moving the bar, seeds the popup with the
     * bar's progress, and tells the generator where the seek started.
     */
    @Override
    public void onGSStartSeek() {
        setSeekingProgress(true);
        mSeekingPopupWindow.setCurrent(getSeekBar().getProgress());
        mSeekingPopupWindow.show(this);
        PlayerViewActionGenerator playerViewActionGenerator = getIPlayerViewActionGenerator();
        if (playerViewActionGenerator != null && playerContext != null) {
            playerViewActionGenerator.startSeek(playerContext.getCurrentPlayingPosition());
        }
        hideControllerViewDelay();
    }

    @Override
    public void onGSSeekChange(SeekInfo seekInfo) {
        if (seekInfo != null) {
            // 进度条显示
            getCurrentPositionTextView().setText(PlayerUtil.ms2MS(seekInfo.seekingPosition));
            changeSeekBarProgress(seekInfo.seekingPosition);
            //中心seek栏显示
            mSeekingPopupWindow.setProgress(seekInfo.duration, seekInfo.seekingPosition);
        }

        hideControllerViewDelay();
    }

    @Override
    public void onGSFinishSeek(SeekInfo seekInfo) {
        setSeekingProgress(false);
        if (seekInfo != null && getIPlayerViewActionGenerator() != null) {
            getIPlayerViewActionGenerator().seek(seekInfo.seekingPosition);
        }

        if (mSeekingPopupWindow != null) {
            mSeekingPopupWindow.setVibrator(true);
            mSeekingPopupWindow.dismiss();
        }

        hideControllerViewDelay();
    }

    @Override
    public void onShowVideoInfo(PlayItem playItem) {
        getPlayButton().setClickAction(CVPlayButton.ClickAction.PAUSE);
        if (getTitleTextView() != null) {
            getTitleTextView().setText(getMaxLengthTitle(playItem.getTitle()));
        }
        setControllerViewVisible(true);
    }

    /**
     * Titles longer than 16 characters are cut to 16 and get "...." appended: a 20-character title
     * becomes its first 16 characters plus "....". Null or empty gives "".
     */
    private String getMaxLengthTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        int len = 16;
        if (title.length() <= len) {
            return title;
        }
        return title.substring(0, len) + "....";
    }

    @Override
    public void onShowPlayWhenReady(boolean playWhenReady) {
        getPlayButton().setClickAction(playWhenReady ? CVPlayButton.ClickAction.PAUSE : CVPlayButton.ClickAction.START);
        setKeepScreenOn(playWhenReady);
    }

    private View loadingView;

    @Override
    public void onShowLoading(boolean show) {
        // Cancels any running fade first. Showing animates only from GONE and hiding only from
        // VISIBLE, so repeating the same call does not restart a fade.
        loadingView.animate().cancel();

        if (show) {
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setAlpha(0);
                loadingView.animate().alpha(1).setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).withLayer().start();
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setAlpha(1);
                // GONE is set in the end action, so the view stays visible while it fades out.
                loadingView.animate().alpha(0).setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).withLayer().withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onShowDuration(long totalDuration) {
        getDurationTextView().setText(PlayerUtil.ms2MS(totalDuration));
    }

    @Override
    public void onShowToast(String message) {
        if (mToastPopupWindow == null) {
            mToastPopupWindow = new ToastPopupWindow(getContext());
        }
        mToastPopupWindow.show(message, this);
    }

    @Override
    public void onBufferingUpdate(int percentage) {
        getSeekBar().setSecondaryProgress(percentage);
    }


    private final AudioManager mAudioManager;
    private final int mMaxVolume;
    /**
     * -1 until a right-side swipe starts and reads the current stream volume.
     */
    private int mVolume = -1;
    /**
     * -1 until a left-side swipe starts and recordBrightness fills it in.
     */
    private float mBrightness = -1f;
    private final CVGestureProcessor mGestureProcessor;
    private CVGestureDetector mCVGestureDetector;

    private final SurfaceViewWrapper surfaceViewWrapper;

    @Override
    public final void setVideoOutput(com.galdefen.lib.video.view.SurfaceViewWrapper.Displayable displayable) {
        surfaceViewWrapper.setDisplayable(displayable);
    }

    @Override
    public final Handler getHandler() {
        return mMainHandler;
    }

    /**
     * The brightness and volume popups are created at swipe start and nulled at swipe end, so the
     * change callbacks rely on the start callback having run.
     */
    SmallBrightnessPopWindow mBrightnessPopupWindow = null;
    SmallSeekPopWindow mSeekingPopupWindow = new SmallSeekPopWindow(getContext());
    SmallVolumePopWindow mVolumePopupWindow = null;

    @Override
    public void onGSStartScrollLeft() {
        if (isLocked) {
            return;
        }
        recordBrightness();
        mBrightnessPopupWindow = new SmallBrightnessPopWindow(getContext());
        mBrightnessPopupWindow.show(this);
    }

    /**
     * A window screenBrightness of -1 means the window follows the system setting, so the system
     * value (0 to 255) is read and scaled: 128 gives about 0.502. If the setting is missing, 0.5
     * is used. The floor of 0.01 keeps the window from going fully dark.
     */
    private void recordBrightness() {
        Window localWindow = getActivityWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        mBrightness = localLayoutParams.screenBrightness;
        if (mBrightness == -1.0F) {
            ContentResolver localContentResolver = getContext().getContentResolver();
            try {
                int systemBrightness = Settings.System.getInt(localContentResolver, "screen_brightness");
                mBrightness = systemBrightness / 255.0F;
                PlayerLog.d(TAG, "screen brightness " + systemBrightness);
            } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
                mBrightness = 0.5F;
            }
        }
        mBrightness = Math.max(0.01F, mBrightness);
    }

    @Override
    public void onGSShowScrollLeftView(float changePercent) {
        if (isLocked) {
            return;
        }
        Window window = getActivityWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        float brightness = mBrightness + changePercent;
        brightness = Math.max(0.01f, brightness);
        brightness = Math.min(1.0f, brightness);
        localLayoutParams.screenBrightness = brightness;
        window.setAttributes(localLayoutParams);
        mBrightnessPopupWindow.setPrecent(Math.round(brightness * 100));
    }

    @Override
    public void onGSHideLeftView() {
        if (isLocked) {
            return;
        }
        mBrightnessPopupWindow.dismiss();
        mBrightnessPopupWindow = null;
    }

    @Override
    public void onGSStartScrollRight() {
        if (isLocked) {
            return;
        }
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumePopupWindow = new SmallVolumePopWindow(getContext());
        mVolumePopupWindow.show(this);
    }

    @Override
    public void onGSShowScrollRightChange(float changePercent) {
        if (isLocked) {
            return;
        }
        int deltaV = Math.round(mMaxVolume * changePercent);
        int index = Math.max(0, mVolume + deltaV);
        index = Math.min(mMaxVolume, index);
        mVolumePopupWindow.setPrecent(Math.round(index * 100f / mMaxVolume));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    @Override
    public void onGSFinishScrollRight() {
        if (isLocked) {
            return;
        }
        mVolumePopupWindow.dismiss();
        mVolumePopupWindow = null;
    }

    protected final Stack<IOnBackPress> getOnBackPressCallBackList() {
        return mOnBackPressCallBackList;
    }

    @Override
    public void onAttachToPlayer(PlayerContext playerContext) {
        final PlayerViewActionGenerator playerViewActionGenerator = (this.playerContext = playerContext).getPlayerViewActionGenerator();
        surfaceViewWrapper.setVisible(true);

        getPlayButton().setButtonClickListener(new CVPlayButton.PlayButtonClickListener() {
            @Override
            public void onClick(CVPlayButton.ClickAction clickAction) {
                // Maps the button's current action to a player call: RESTART passes true and RETRY
                // passes false to restart, and START or any unlisted action resumes.
                switch (clickAction) {
                    case PAUSE:
                        playerViewActionGenerator.pause();
                        break;
                    case RESTART:
                        playerViewActionGenerator.restart(true);
                        break;
                    case RETRY:
                        playerViewActionGenerator.restart(false);
                        break;
                    case START:
                    default:
                        playerViewActionGenerator.resume();
                        break;
                }
            }
        });
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The last computed target of the current drag; reset when a drag starts and handed to
            // onGSFinishSeek when it ends.
            private SeekInfo seekInfo;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags produce seeks; progress set by code, such as playback ticks, is
                // ignored.
                if (fromUser) {
                    seekInfo = getSeekInfo(progress);
                    if (seekInfo != null) {
                        onGSSeekChange(seekInfo);
                    }
                }
            }

            private SeekInfo getSeekInfo(int progress) {
                PlayItem playItem = playerContext.getPlayerList().getPlayingItem();
                if (playItem == null || playItem.getDuration() == 0) {
                    return null;
                }
                // Converts bar units to milliseconds: with a max of 1000, progress 500 on 600000
                // ms gives 300000; the target is then capped at 2 seconds before the end.
                long currentPosition = (long) ((progress / ((float) getSeekBar().getMax())) * playItem.getDuration());

                SeekInfo seekInfo = SeekInfo.obtain();
                seekInfo.duration = playItem.getDuration();
                seekInfo.seekingPosition = Math.min(
                        currentPosition,
                        playItem.getDuration() - TimeUnit.SECONDS.toMillis(2)
                );
                return seekInfo;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekInfo = null;
                onGSStartSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onGSFinishSeek(seekInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Tapping a mark seeks to the mark's time and gives a short haptic cue.
        getSeekBar().setMarkPointClickListener(item -> {
            PlayerViewActionGenerator actionGenerator = getIPlayerViewActionGenerator();
            if (actionGenerator != null) {
                actionGenerator.startSeek(playerContext.getCurrentPlayingPosition());
                actionGenerator.seek(item.getSecond());
                getSeekBar().progressTrack();
                long[] pattern = {0, 300}; // 等待0ms后振动300ms
                // Repeat index -1 plays the pattern once.
                vibrator.vibrate(pattern, -1);
            }
        });


    }
    /**
     * A field initializer, so it exists before onAttachToPlayer can run the mark-click listener.
     */
    private Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    @Override
    public void onDetachFromPlayer() {
        // Clearing the context makes the null-checked callbacks skip player calls until the next
        // attach.
        playerContext = null;
        surfaceViewWrapper.setVisible(false);
    }

    /**
     * Back is handled in this order: the most recent pushed handler, then a return to
     * previousPlayerView when a player is attached, then the click listener. Returns false only
     * when none applies.
     */
    protected final boolean onBackPressed() {
        if (!getOnBackPressCallBackList().isEmpty()) {
            return getOnBackPressCallBackList().pop().onBackPress();
        }
        if (previousPlayerView != null && playerContext != null) {
            // 返回上一步
            playerContext.setPlayerView(previousPlayerView);
            return true;
        }
        if (playerViewClickListener != null) {
            playerViewClickListener.onBackPressed(this);
            return true;
        }
        return false;
    }

    public void setPlayerViewClickListener(OnPlayerViewClickListener playerViewClickListener) {
        this.playerViewClickListener = playerViewClickListener;
    }

    /**
     * Shows the controls and then cancels the auto-hide, so an error or completion message stays
     * on screen until playback resumes.
     */
    private void showStateView(String message, String buttonText) {
        setControllerViewVisible(true);
        clearHideControllerViewDelayCallBack();
        onShowPlayerStateMessage(true, message, buttonText);
    }

    private void hideStateView() {
        // The controls stay visible; when they were hidden, setControllerViewVisible starts a new
        // auto-hide countdown.
        onShowPlayerStateMessage(false, "", "");
        setControllerViewVisible(true);
    }

    public PlayingState playingState = PlayingState.INIT;

    @Override
    public void onShowPlayingState(PlayingState playingState, Bundle playerState) {
        this.playingState = playingState;
        switch (playingState) {
            case ERROR:
                getPlayButton().setClickAction(CVPlayButton.ClickAction.RETRY);
                String error = playerState.getString("message", "未知错误");
                showStateView(error, "重试");
                break;
            case PLAYING:
                getPlayButton().setClickAction(CVPlayButton.ClickAction.PAUSE);
                hideStateView();
                break;
            case COMPLETE:
                getPlayButton().setClickAction(CVPlayButton.ClickAction.RESTART);
                showStateView("太棒了！当前课程已学完！", "重新播放");
                break;
            case CANNOT_PLAY:
                getPlayButton().setClickAction(CVPlayButton.ClickAction.RETRY);
                String msg = playerState.getString("message", getContext().getString(R.string.cv_check_net_work_please));
                showStateView(msg, "重试");
                break;
        }
    }

    @Override
    public void onLongPressDown() {

        fastForwardPopWindow = new FastForwardPopWindow(getContext());
        fastForwardPopWindow.show(this);

        if (playerContext != null) {
            playerContext.getPlayerViewActionGenerator().fastForward(true);
        }
    }

    public SurfaceViewWrapper getSurfaceViewWrapper() {
        return surfaceViewWrapper;
    }

    @Override
    public void onLongPressUp() {
        if (fastForwardPopWindow != null) {
            fastForwardPopWindow.dismiss();
        }
        if (playerContext != null) {
            playerContext.getPlayerViewActionGenerator().fastForward(false);
        }
    }

    public void setOnViewEventListener(OnViewEventListener onViewEventListener) {
        this.onViewEventListener = onViewEventListener;
    }

}
