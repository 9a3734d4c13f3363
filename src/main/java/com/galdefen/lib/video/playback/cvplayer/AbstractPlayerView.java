/*
 * Builds the root player view that stacks an optional touch layer, a subclass-supplied controller
 * layout and a centered loading spinner, then ties them to a PlayerViewModel. Playback callbacks
 * from the controller interface update the play button, the state message, the loading fade, the
 * seek bar and the time labels. Gesture callbacks from CVGestureProcessor and SeekBar drags share
 * one seek path: start, change, then finish, which calls seek on the view model. A single
 * main-looper handler runs a 3 second auto-hide of the controls, and each touch on the top or
 * bottom bars restarts that countdown.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.LiveConfig;
import com.galdefen.lib.video.playback.PlayerViewModel;
import com.galdefen.lib.video.playback.VideoDocType;
import com.galdefen.lib.video.playback.cvplayer.popup.FastForwardPopView;
import com.galdefen.lib.video.playback.cvplayer.popup.ShowVideoSwitchTipPopView;
import com.galdefen.lib.video.playback.cvplayer.popup.SmallBrightnessPopView;
import com.galdefen.lib.video.playback.cvplayer.popup.SmallSeekPopView;
import com.galdefen.lib.video.playback.cvplayer.popup.SmallVolumePopView;
import com.galdefen.lib.video.playback.cvplayer.popup.ToastPopupView;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;
import com.galdefen.lib.video.playback.cvplayer.view.IDispatchTouchEventView;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;
import com.galdefen.lib.video.videoPoint.VideoHitSportAdapter;
import com.galdefen.lib.video.videoPoint.VideoPointList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 播放器和相应控制的Rootview
 */
public abstract class AbstractPlayerView extends FrameLayout implements IPlayerControllerView, View.OnClickListener, CVGestureProcessor.PlayerGestureView {

    public static final String TAG = "PlayerView";
    private static final boolean DEBUG = false;
    protected final PlayerViewModel playerViewModel;
    private final CVGestureProcessor mGestureProcessor;
    /**
     * Posted with HIDE_CONTROLLER_VIEW_DELAY by hideControllerViewDelay, and removed whenever the
     * controls change visibility or must stay visible.
     */
    private final Runnable mHideControllerViewRunnable = new Runnable() {
        @Override
        public void run() {
            setControllerViewVisible(false);
        }
    };
    /**
     * Created with the view, so posting and removing callbacks works even before the view is
     * attached to a window.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CVGestureDetector mCVGestureDetector;
    //视图宽高
    protected int mWidth;
    protected int mHeight;
    protected OnViewEventListener onViewEventListener;
    private View loadingView;
    /**
     * While true, onPlayProgressUpdate leaves the seek bar and position text alone, so a drag or
     * swipe in progress is not overwritten by playback ticks.
     */
    private boolean mIsSeekingProgress = false;
    /**
     * Tracks the state set by setControllerViewVisible, which uses it to ignore repeated requests
     * for the same visibility.
     */
    private boolean mIsControllerViewVisible = false;//控制view是否显示
    /**
     * When true, window focus changes are not forwarded to the view model.
     */
    private boolean mInvalidWindowFocusChange = false;
    private FastForwardPopView fastForwardPopWindow;
    //loading动画时间
    public static final int VIEW_SHOW_OR_HIDE_ANIM_DURATION = 200;
    //延迟隐藏时间
    public static final int HIDE_CONTROLLER_VIEW_DELAY = 3000;
    public static final int HIDE_NAVIGATION_BAR_DELAY = 2000;
    /**
     * When false, hideControllerViewDelay schedules nothing, so the controls stay until hidden by
     * hand.
     */
    private boolean autoHide = true;
    private ToastPopupView mToastPopupWindow;

    /**
     * Gesture popups are created when a gesture starts and dismissed when it ends; brightness and
     * volume are also set back to null.
     */
    SmallBrightnessPopView mBrightnessPopupWindow = null;
    SmallSeekPopView mSeekingPopupWindow = null;
    SmallVolumePopView mVolumePopupWindow = null;


    /**
     * Children are added in this order: touch layer, controller layout, loading view. Later
     * children draw on top, so controls sit above the touch layer and the spinner above both.
     */
    public AbstractPlayerView(Context context, final PlayerViewModel playerViewModel, boolean withDetector) {
        super(context);
        this.playerViewModel = playerViewModel;

        // Points the hardware volume keys at the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Horizontal swipes become seek targets. For example, duration 600000 ms, position 100000
        // ms and a half-width swipe (0.5) give 100000 + 0.5 × 600000 × 0.30 = 190000 ms.
        mGestureProcessor = new CVGestureProcessor(getContext(), this, new CVGestureProcessor.SeekCalculator() {
            @Nullable
            @Override
            public SeekInfo onSeekChange(float xOffsetPercent) {
                PlayItem playItem = playerViewModel.getPlayItem().getValue();
                if (playItem == null || playItem.getDuration() == 0) {
                    return null;
                }
                SeekInfo seekInfo = SeekInfo.obtain();
                long duration = playItem.getDuration();
                long position = playItem.getCurrentPosition();
                seekInfo.duration = duration;
                // 横向滑动整个宽度对应总时长的30%
                long seekWant = (long) (position + xOffsetPercent * duration * 0.30F);
                // Clamps the target to between 0 and 2 seconds before the end, here 598000 ms, so
                // a swipe never seeks to or past the very end.
                seekInfo.seekingPosition = Math.max(0, Math.min(seekWant, duration - TimeUnit.SECONDS.toMillis(2)));
                return seekInfo;
            }

            @Override
            public boolean onSeekEnable() {
                PlayItem playItem = playerViewModel.getPlayItem().getValue();
                return !(playItem == null || playItem.getDuration() == 0);
            }
        });
        mCVGestureDetector = new CVGestureDetector(getContext(), mGestureProcessor);
        //兼容覆盖在SurfaceView上的手势操作
        if (withDetector) {
            // A transparent full-area layer that sends every touch to the gesture detector and
            // returns true to consume it, so the view under it never gets those touches.
            View touchableView = new View(getContext());
            touchableView.setLayoutParams(getTouchableViewLayoutParams());
            touchableView.setWillNotDraw(true);
            touchableView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mCVGestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            addView(touchableView);
        }

        int id = getControlViewLayoutId();
        // A layout id of 0 or NO_ID means the subclass has no controller layout, and nothing is
        // inflated.
        if (id != View.NO_ID && id != 0) {
            // Inflated with no parent, so the root's own layout params are dropped and replaced by
            // MATCH_PARENT on both axes.
            addView(getActivity().getLayoutInflater().inflate(getControlViewLayoutId(), null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // 初始化loading，否则一开始是没有loading的
        loadingView = new CVLoading(getContext());
        LayoutParams lp = new LayoutParams(PlayerUtil.dip2px(getContext(), 60f), PlayerUtil.dip2px(getContext(), 60f));
        lp.gravity = Gravity.CENTER;
        addView(loadingView, lp);
        // 开启后，如果屏幕锁开启，会无效，所以手动在state变化时更新
        setKeepScreenOn(true);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, then casts it to
     * AppCompatActivity, so the view must be created inside one.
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


    public GestureDetector getGestureDetector() {
        return mCVGestureDetector;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AbstractPlayerView setInvalidWindowFocusChange(boolean invalidWindowFocusChange) {
        mInvalidWindowFocusChange = invalidWindowFocusChange;
        return this;
    }

    public boolean isInvalidWindowFocusChange() {
        return mInvalidWindowFocusChange;
    }

    /**
     * 是否正在滑动进度条,如SeekBar
     * 用于判断自动刷新
     */
    protected boolean isSeekingProgress() {
        return mIsSeekingProgress;
    }


    protected void setSeekingProgress(boolean seekingProgress) {
        mIsSeekingProgress = seekingProgress;
    }

    /**
     * Listeners are wired here, not in the constructor, so the subclass views from
     * getControlViewLayoutId are already inflated. getPlayButton and getSeekBar must not return
     * null.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> {
                if (onViewEventListener != null) {
                    onViewEventListener.onCloseButtonClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        getPlayButton().setClickAction(CVPlayButton.ClickAction.START);

        // Any touch dispatched inside the bottom or top bar restarts the 3 second hide countdown,
        // so controls the user is using do not vanish.
        if (getBottomControllerView() instanceof IDispatchTouchEventView) {
            ((IDispatchTouchEventView) getBottomControllerView()).setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent motionEvent) {
                    // 点击底部UI时，应该重新计数3s，即先清除runnable然后再逃
                    hideControllerViewDelay();
                }
            });
        }
        View topView = getTopControllerView();
        if (topView != null && topView instanceof IDispatchTouchEventView) {
            ((IDispatchTouchEventView) topView).setOnDispatchTouchEvent(new IDispatchTouchEventView.OnDispatchTouchEvent() {
                @Override
                public void onDispatchTouchEvent(MotionEvent motionEvent) {
                    hideControllerViewDelay();
                }
            });
        }

        getPlayButton().setButtonClickListener(action -> playerViewModel.performPlayButtonClick());

        View videoSwitch = getVideoSwitchView();
        if (videoSwitch != null) {
            videoSwitch.setOnClickListener(v -> {
                playerViewModel.performSwitchVideoButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Seek bar drags use the same start, change and finish callbacks as swipe gestures.
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 保存拖动中的SeekInfo，拖动结束时用于seek
            private SeekInfo seekInfo;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                seekInfo = getSeekInfo(progress);
                if (seekInfo != null) {
                    onGSSeekChange(seekInfo);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cleared at each drag start, so a touch that changes nothing passes null to
                // onGSFinishSeek and no seek is made.
                seekInfo = null;
                onGSStartSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onGSFinishSeek(seekInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Shows the controls once on attach and starts the first auto-hide countdown.
        setControllerViewVisible(true);
        hideControllerViewDelay();
    }

    /**
     * Maps a 0–100 seek bar progress to a position. Progress 50 of a 600000 ms video gives 300000
     * ms. Progress 100 gives 600000, which is clamped to 598000. A missing item or zero duration
     * returns null.
     */
    private SeekInfo getSeekInfo(int progress) {
        PlayItem playItem = playerViewModel.getPlayItem().getValue();
        if (playItem == null || playItem.getDuration() == 0) {
            return null;
        }
        //SeekBar 当前进度的进度，0-100
        float percent = progress * 0.01F;
        long duration = playItem.getDuration();
        long seekPosition = (long) (percent * duration);
        SeekInfo seekInfo = SeekInfo.obtain();
        seekInfo.duration = playItem.getDuration();
        seekInfo.seekingPosition = Math.max(0, Math.min(seekPosition, playItem.getDuration() - TimeUnit.SECONDS.toMillis(2)));
        return seekInfo;
    }

    /**
     * Dismisses the switch tip and toast and removes every pending callback, the auto-hide
     * runnable included, from the shared main handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissTipView();
        getHandler().removeCallbacksAndMessages(null);
        if (mToastPopupWindow != null) {
            mToastPopupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!isInvalidWindowFocusChange())
            playerViewModel.onWindowFocusChange(hasWindowFocus);
    }

    /**
     * Maps each state to a play button action, keep-screen-on, the spinner and the state message.
     * Error and Complete show a message with a button, while Playing, Pause and Buffing hide it.
     */
    @Override
    public void onShowPlayingState(PlayViewState playViewState) {
        if (playViewState instanceof PlayViewState.Error) {
            getPlayButton().setClickAction(CVPlayButton.ClickAction.RETRY);
            String warnMessage;
            int errorCode = ((PlayViewState.Error) playViewState).getErrorCode();
            // A non-zero error code is resolved through CVErrorCode. Only code 0 falls back to the
            // message carried by the error state.
            if (errorCode == 0) {//仅供可能的兼容,尽量服用errorCode
                warnMessage = ((PlayViewState.Error) playViewState).getMessage();
            } else {
                warnMessage = CVErrorCode.Companion.getErrorMessage(errorCode);
            }
            showPlayerState(playViewState, warnMessage, "重试");
            setKeepScreenOn(false);
            onShowLoading(false);
        } else if (playViewState instanceof PlayViewState.Pause) {
            getPlayButton().setClickAction(CVPlayButton.ClickAction.START);
            hidePlayerState(playViewState);
            setKeepScreenOn(false);
            onShowLoading(false);
            // While paused, the controls are shown and the pending auto-hide is cancelled, so they
            // stay on screen until the next touch or state change.
            setControllerViewVisible(true);
            clearHideControllerViewDelayCallBack();

        } else if (playViewState instanceof PlayViewState.Playing) {
            getPlayButton().setClickAction(CVPlayButton.ClickAction.PAUSE);
            hidePlayerState(playViewState);
            setKeepScreenOn(true);
            onShowLoading(false);
        } else if (playViewState instanceof PlayViewState.Complete) {
            getPlayButton().setClickAction(CVPlayButton.ClickAction.RESTART);
            showPlayerState(playViewState, "本节课程已播放完成", "重新观看");
            setKeepScreenOn(false);
            onShowLoading(false);
        } else if (playViewState instanceof PlayViewState.Buffing) {
            getPlayButton().setClickAction(CVPlayButton.ClickAction.PAUSE);
            hidePlayerState(playViewState);
            setKeepScreenOn(true);
            onShowLoading(true);
        }
    }

    public void setScrollGestureEnable(boolean enable) {
        mGestureProcessor.setScrollEnable(enable);
    }

    public void setDoubleClickEventEnable(boolean enable) {
        mGestureProcessor.setDoubleClickEventEnable(enable);
    }

    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * Playback ticks are ignored during a seek. With a known duration, progress is ms × 100 /
     * duration, so 30000 ms of 600000 ms gives 5. A zero duration sets progress to 0 after the
     * position text is updated.
     */
    @Override
    public void onPlayProgressUpdate(long ms) {
        if (isSeekingProgress()) {
            return;
        }
        getCurrentPositionTextView().setText(PlayerUtil.ms2HMS(ms));
        PlayItem playItem = playerViewModel.getPlayItem().getValue();
        if (playItem == null) {
            return;
        }
        long duration = playItem.getDuration();
        if (duration == 0) {
            getSeekBar().setProgress(0);
        } else {
            // *100防止为0，否则前数秒即使播完99%，还会显示0
            getSeekBar().setProgress((int) ((float) ms * 100F / (float) duration));
        }
    }

    /**
     * Both the seek bar ticks and the point list need a positive duration. Tapping a point seeks
     * to its dot time and then tells the listener. The lambda returns Unit because the adapter
     * takes a Kotlin function.
     */
    @Override
    public void onShowVideoPoints(List<VideoPointList.Point> points, long duration) {
        if (duration <= 0) {
            return;
        }
        getSeekBar().setTicks(points, duration);
        getTickDotRecycler().setAdapter(new VideoHitSportAdapter(points, (item, position) -> {
            playerViewModel.seek(item.getDotTime());
            if (onViewEventListener != null) {
                onViewEventListener.onVideoPointClick(item);
            }
            return Unit.INSTANCE;
        }));
    }

    @Override
    public Window getActivityWindow() {
        return getActivity().getWindow();
    }

    @Override
    public void onSingleTap() {
        setControllerViewVisible(!isControllerViewVisible());
    }

    protected void clearHideControllerViewDelayCallBack() {
        getHandler().removeCallbacks(mHideControllerViewRunnable);
    }

    /**
     * Removes any pending hide before posting a new one, so each call restarts the full 3 second
     * countdown. It does nothing while the controls are hidden or autoHide is off.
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
     * Turning auto-hide back on starts a countdown at once if the controls are visible. Turning it
     * off cancels the pending hide.
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        if (autoHide) {
            hideControllerViewDelay();
        } else {
            clearHideControllerViewDelayCallBack();
        }
    }

    /**
     * The pending hide is always cleared on a real change. Showing calls the subclass hook and
     * schedules a new hide. Hiding also dismisses the video-switch tip, which is anchored to a
     * control.
     */
    public void setControllerViewVisible(boolean isControllerViewVisible) {
        if (mIsControllerViewVisible == isControllerViewVisible) {
            return;
        }
        mIsControllerViewVisible = isControllerViewVisible;
        clearHideControllerViewDelayCallBack();

        if (isControllerViewVisible) {
            //开始显示view
            onShowControllerView();
            hideControllerViewDelay();
        } else {
            //开始隐藏view
            dismissTipView();
            onHideControllerView();
        }
    }

    @Override
    public void onDoubleTap() {
        playerViewModel.performDoubleClick();
    }

    /**
     * Keeps the latest size so the gesture processor can read it through getPlayerViewWidth and
     * getPlayerViewHeight.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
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
     * Sets the seeking flag before the popup appears and the view model is told, so progress ticks
     * stop updating the bar during the seek. A new popup is created at each start.
     */
    @Override
    public void onGSStartSeek() {
        setSeekingProgress(true);
        mSeekingPopupWindow = new SmallSeekPopView(getContext());
        mSeekingPopupWindow.showCenter(this);
        playerViewModel.startSeek();
        hideControllerViewDelay();
    }

    /**
     * Only updates the popup for a seek that has begun; the popup is created in onGSStartSeek.
     */
    @Override
    public void onGSSeekChange(final SeekInfo seekInfo) {
        if (seekInfo != null) {
            mSeekingPopupWindow.setProgress(seekInfo.duration, seekInfo.seekingPosition);
        }
        hideControllerViewDelay();
    }

    /**
     * Clears the seeking flag first, then seeks only when a target exists. A null SeekInfo, such
     * as from a tap with no drag, just closes the popup.
     */
    @Override
    public void onGSFinishSeek(final SeekInfo seekInfo) {
        setSeekingProgress(false);
        if (seekInfo != null) {
            playerViewModel.seek(seekInfo.seekingPosition);
        }
        if (mSeekingPopupWindow != null) {
            mSeekingPopupWindow.dismiss();
        }
        hideControllerViewDelay();
    }

    /**
     * Setting a new item also brings the controls up and starts their auto-hide countdown.
     */
    @Override
    public void onShowVideoInfo(PlayItem playItem) {
        if (getTitleTextView() != null) {
            getTitleTextView().setText(playItem.getTitle());
        }
        setControllerViewVisible(true);
    }

    /**
     * Any running fade is cancelled first. A cancelled fade-out never reaches its end action, so
     * it cannot set GONE on a spinner that was just asked to show. A fade-in starts from alpha 0
     * only when the view was GONE.
     */
    public void onShowLoading(boolean show) {
        loadingView.animate().cancel();
        if (show) {
            if (loadingView.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setAlpha(0);
            }
            if (loadingView.getAlpha() < 1F) {
                loadingView
                        .animate()
                        .alpha(1)
                        .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withLayer()
                        .start();
            }
        } else {
            // The fade-out starts from full alpha and sets the view to GONE only when the 200 ms
            // animation ends normally.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setAlpha(1F);
                loadingView.animate()
                        .alpha(0F)
                        .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).withLayer()
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        }).start();
            }
        }
    }

    @Override
    public void onShowDuration(long duration) {
        getDurationTextView().setText(PlayerUtil.ms2HMS(duration));
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        //按需实现
    }

    /**
     * One toast popup is created lazily and reused for every later message.
     */
    @Override
    public void onShowToast(String text) {
        if (mToastPopupWindow == null) {
            mToastPopupWindow = new ToastPopupView(getContext());
        }
        mToastPopupWindow.show(text, this);
    }

    /**
     * The buffer percent is used directly as secondary progress, on the same 0–100 scale as the
     * main progress.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        getSeekBar().setSecondaryProgress(percent);
    }

    /**
     * Overrides View.getHandler, so every post and removal in this class uses the main-looper
     * handler held here, not the attached window's.
     */
    final public Handler getHandler() {
        return mMainHandler;
    }

    @Override
    public void onGSStartChangeBrightness() {
        mBrightnessPopupWindow = new SmallBrightnessPopView(getContext());
        mBrightnessPopupWindow.showCenter(this);
    }

    /**
     * Must follow onGSStartChangeBrightness, because the popup is only created there and is set
     * back to null on hide.
     */
    @Override
    public void onGSShowBrightnessView(int percent) {
        mBrightnessPopupWindow.setPercent(percent);
    }

    @Override
    public void onGSHideBrightnessView() {
        mBrightnessPopupWindow.dismiss();
        mBrightnessPopupWindow = null;
    }

    @Override
    public void onGSStartChangeVolume() {
        mVolumePopupWindow = new SmallVolumePopView(getContext());
        mVolumePopupWindow.showCenter(this);
    }

    /**
     * The float is cut to an int percent for the popup. Like the other volume callbacks, it must
     * follow onGSStartChangeVolume, which creates the popup.
     */
    @Override
    public void onGSShowVolumeChange(float fromDeltaX) {

        mVolumePopupWindow.setPercent((int) fromDeltaX);

    }

    @Override
    public void onGSFinishVolumeChange() {
        mVolumePopupWindow.dismiss();
        mVolumePopupWindow = null;
    }

    /**
     * The switch button is marked selected for the two doc-large modes. The tip is shown once per
     * install, since the shown flag is saved in LiveConfig before the popup opens.
     */
    @Override
    public void onDocVideoModeChange(VideoDocType videoDocType) {
        View videoSwitchView = getVideoSwitchView();
        if (videoSwitchView != null) {
            boolean menuIsDoc = videoDocType == VideoDocType.DOC_LARGE_VIDEO_OFF || videoDocType == VideoDocType.VIDEO_LARGE_DOC_OFF;
            videoSwitchView.setSelected(menuIsDoc);
            // 第一次开启PPT模式
            if (menuIsDoc && !LiveConfig.INSTANCE.hasShownOpenVideoTips(getContext())) {
                LiveConfig.INSTANCE.markHasShownOpenVideoTips(getContext());
                // If the controls were hidden, this call schedules nothing, and the next line
                // shows them and starts the countdown. Any earlier tip is dismissed before a new
                // one is anchored above the switch button.
                hideControllerViewDelay();
                setControllerViewVisible(true);
                dismissTipView();
                switchTipPopView = new ShowVideoSwitchTipPopView(getContext());
                switchTipPopView.showAsTop(videoSwitchView);
            }
        }
    }

    private ShowVideoSwitchTipPopView switchTipPopView;

    private void dismissTipView() {
        if (switchTipPopView != null) {
            switchTipPopView.dismiss();
            switchTipPopView = null;
        }
    }

    /**
     * 隐藏状态显示view
     *
     * @param viewState
     */
    private void hidePlayerState(PlayViewState viewState) {
        onShowPlayerStateMessage(false, viewState, "", "");
    }

    /**
     * A state message forces the controls visible and cancels auto-hide, so the message and its
     * button stay until the state changes.
     */
    private void showPlayerState(PlayViewState viewState, String message, String buttonText) {
        setControllerViewVisible(true);
        clearHideControllerViewDelayCallBack();
        onShowPlayerStateMessage(true, viewState, message, buttonText);
    }

    /**
     * A long press opens a fast-forward popup and turns fast-forward on. Release closes the popup
     * and turns it off.
     */
    @Override
    public void onLongPressDown() {
        fastForwardPopWindow = new FastForwardPopView(getContext());
        fastForwardPopWindow.showCenter(this);
        playerViewModel.fastForward(true);
    }

    @Override
    public void onLongPressUp() {
        if (fastForwardPopWindow != null) {
            fastForwardPopWindow.dismiss();
        }
        playerViewModel.fastForward(false);
    }

    public void setOnViewEventListener(OnViewEventListener onViewEventListener) {
        this.onViewEventListener = onViewEventListener;
    }

    /**
     * Lets the host react to close button and video point clicks.
     */
    public interface OnViewEventListener {
        void onCloseButtonClick(View v);

        void onFullScreenClick(View v);

        void onVideoPointClick(VideoPointList.Point point);
    }

    /**
     * Return 0 or View.NO_ID to skip inflating a controller layout.
     */
    protected abstract int getControlViewLayoutId();

    /**
     * If this view implements IDispatchTouchEventView, its touches restart the auto-hide
     * countdown.
     */
    protected abstract View getBottomControllerView();

    protected abstract View getTopControllerView();

    protected abstract View getVideoSwitchView();

    //关闭按钮
    protected abstract View getCloseButton();

    protected abstract ManagementSeekBar getSeekBar();

    //当前播放进度
    protected abstract TextView getCurrentPositionTextView();

    //总时长
    protected abstract TextView getDurationTextView();

    //打点的RecyclerView
    protected abstract RecyclerView getTickDotRecycler();

    protected abstract TextView getTitleTextView();

    /**
     * Called with show false and empty strings when a state needs no message.
     */
    protected abstract void onShowPlayerStateMessage(boolean show, PlayViewState playViewState, String message, String buttonText);

    protected abstract void onShowControllerView();

    protected abstract void onHideControllerView();

    protected abstract CVPlayButton getPlayButton();

    /**
     * Only used when the constructor's withDetector is true, to size and place the gesture touch
     * layer.
     */
    protected abstract FrameLayout.LayoutParams getTouchableViewLayoutParams();

}
