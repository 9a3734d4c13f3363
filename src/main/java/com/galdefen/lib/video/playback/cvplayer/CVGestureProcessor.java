/*
 * A GestureDetector listener: the detector calls onScroll, onLongPress and the tap callbacks, but
 * the owning view must call onActionUp or onActionCancel itself when the finger lifts, because
 * that is where a drag or long press is finished. The first drag step past the touch slop picks
 * one action into mGestureAction, and later steps of the same gesture keep it until onActionUp
 * resets it. Seek positions come from the SeekCalculator; volume and brightness are computed here
 * from the levels saved when the drag began.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.galdefen.lib.video.playback.cvplayer.util.PlayerLog;

/**
 * Turns the player view's gestures into actions: a tap, a double tap, a long press (fast forward), a sideways drag
 * (seek), a drag up or down on the left half (the window's brightness) or on the right half (the music volume); the
 * brightness and the volume are set here, the view shows them.
 */
class CVGestureProcessor extends GestureDetector.SimpleOnGestureListener {
    public static final String TAG = "CVGestureProcessor";
    private final PlayerGestureView playerGestureView;

    /**
     * Callbacks to the view that shows the feedback, plus the size and window that the gestures
     * are measured against.
     */
    public interface PlayerGestureView {
        void onDoubleTap();

        void onSingleTap();

        void onLongPressUp();

        void onLongPressDown();

        void onGSStartChangeBrightness();

        void onGSShowBrightnessView(int percent);

        void onGSHideBrightnessView();

        void onGSStartChangeVolume();

        void onGSShowVolumeChange(float percent);

        void onGSFinishVolumeChange();

        void onGSStartSeek();

        void onGSSeekChange(SeekInfo seekInfo);

        void onGSFinishSeek(SeekInfo seekInfo);

        int getPlayerViewHeight();

        int getPlayerViewWidth();

        Window getActivityWindow();
    }

    /**
     * onSeekEnable is asked when a drag first turns sideways; onSeekChange gets the cumulative
     * sideways share of the view's width, negative leftwards.
     */
    public interface SeekCalculator {
        boolean onSeekEnable();

        SeekInfo onSeekChange(float offsetL2RRatio);
    }

    /**
     * SCROLL_RIGHT is the volume drag on the right half, SCROLL_LEFT the brightness drag on the
     * left half.
     */
    private enum GestureAction {
        NONE,
        SCROLL_RIGHT,
        SCROLL_LEFT,
        SEEK_PROGRESS,
        FAST_FORWARD;

        public boolean isNone() {
            return this.equals(NONE);
        }
    }

    private final Context mContext;
    /**
     * The action of the gesture in progress; NONE lets the next drag step choose anew.
     */
    private GestureAction mGestureAction = GestureAction.NONE;
    private final SeekCalculator mSeekAdapter;
    /**
     * The last position from the SeekCalculator, kept so that onActionUp can pass it to
     * onGSFinishSeek.
     */
    private SeekInfo mSeekInfo;
    /**
     * The system's distance a finger must move before the motion counts as a drag rather than a
     * tap.
     */
    private final int mScaledTouchSlop;
    private boolean mScrollEnable = true;
    private boolean mDoubleClickEnable = true;
    /** The volume and the brightness (0..1) when the current drag began. */
    private int startVolume;
    private float startBrightness;

    public CVGestureProcessor(Context context, PlayerGestureView playerGestureView, SeekCalculator seekCalculator) {
        this.mContext = context;
        this.playerGestureView = playerGestureView;
        this.mSeekAdapter = seekCalculator;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    public CVGestureProcessor setScrollEnable(boolean scrollEnable) {
        this.mScrollEnable = scrollEnable;
        return this;
    }

    public void setDoubleClickEventEnable(boolean doubleClickEnable) {
        mDoubleClickEnable = doubleClickEnable;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // With scrolling off, or without both events, nothing is decided and the base class
        // answers.
        if (mScrollEnable && e1 != null && e2 != null) {
            float offsetX1 = e1.getRawX();
            float offsetY1 = e1.getRawY();
            float offsetX2 = e2.getRawX();
            float offsetY2 = e2.getRawY();
            int containerWidth = playerGestureView.getPlayerViewWidth();
            int containerHeight = playerGestureView.getPlayerViewHeight();
            // Offsets run from the first touch (e1) to now, so the ratios in processScroll are
            // cumulative for the whole drag, not per step.
            if (Math.abs(offsetX2 - offsetX1) >= mScaledTouchSlop || Math.abs(offsetY2 - offsetY1) >= mScaledTouchSlop) {
                mGestureAction = ensureActionType(distanceX, distanceY, offsetX1, containerWidth);
                processScroll(offsetX1, offsetY1, offsetX2, offsetY2, containerWidth, containerHeight);
            } else {
                return false;
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // processScroll has no branch for FAST_FORWARD, so until onActionUp any scroll step
        // changes nothing.
        mGestureAction = GestureAction.FAST_FORWARD;
        playerGestureView.onLongPressDown();
    }

    private void processScroll(float startX, float startY, float endX, float endY, int containerWidth, int containerHeight) {
        // Signed share of the view's width: 270px right on a 1080px view gives 0.25.
        float l2rOffsetRatio = (endX - startX) / (containerWidth * 1.0f);
        // Upward drag measured against 35% of the height: on a 1000px view, 175px up gives 0.5 and
        // 350px up gives 1.0, a full range.
        float b2tOffsetRatio = (startY - endY) / (containerHeight * 0.35f);
        switch (mGestureAction) {
            case SCROLL_RIGHT:
                onRightSlide(b2tOffsetRatio);
                break;
            case SCROLL_LEFT:
                onLeftSlide(b2tOffsetRatio);
                break;
            case SEEK_PROGRESS:
                mSeekInfo = mSeekAdapter.onSeekChange(l2rOffsetRatio);
                playerGestureView.onGSSeekChange(mSeekInfo);
                break;
        }
    }

    /**
     * 已有行为时延续该行为；否则根据滑动方向和首次触摸的位置确定行为。不能调整进度时，判定为什么都不是
     *
     * @param startX 首次触摸点的位置
     * @return 操作类型
     */
    private GestureAction ensureActionType(float verticalOffset, float horizontalOffset, float startX, int containerWidth) {
        // Only the first qualifying step of a gesture chooses; later steps reuse the choice even
        // if the direction turns.
        if (!mGestureAction.isNone()) {
            return mGestureAction;
        }

        // The first argument receives distanceX and the second distanceY, so a mostly sideways
        // step means seeking and a mostly up-down one means volume or brightness.
        if (Math.abs(verticalOffset) > Math.abs(horizontalOffset)) {
            if (mSeekAdapter.onSeekEnable()) {
                playerGestureView.onGSStartSeek();
                return GestureAction.SEEK_PROGRESS;
            } else {
                PlayerLog.i(TAG, "not seek able");
                // NONE leaves the choice open, so a later step of the same drag may still pick
                // volume or brightness.
                return GestureAction.NONE;
            }
        } else {
            if (startX > containerWidth * 0.5) {
                AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Read once here; each step adds its cumulative ratio to this level, not to the
                // current volume.
                startVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                playerGestureView.onGSStartChangeVolume();
                return GestureAction.SCROLL_RIGHT;
            } else {
                float brightness = playerGestureView.getActivityWindow().getAttributes().screenBrightness;
                // A negative value means the window follows the system brightness; the drag then
                // starts from 0.5.
                startBrightness = brightness < 0 ? 0.5f : brightness;
                playerGestureView.onGSStartChangeBrightness();
                return GestureAction.SCROLL_LEFT;
            }
        }
    }


    public void onActionDown() {
    }


    public void onActionUp() {
        // 手势滑动结束，或许"实际操作"也要同步结束

        switch (mGestureAction) {
            case SCROLL_LEFT:
                playerGestureView.onGSHideBrightnessView();
                break;
            case SCROLL_RIGHT:
                playerGestureView.onGSFinishVolumeChange();
                break;
            case SEEK_PROGRESS:
                playerGestureView.onGSFinishSeek(mSeekInfo);
                break;
            case FAST_FORWARD:
                playerGestureView.onLongPressUp();
        }

        // Reset so that the next gesture chooses its action afresh.
        mGestureAction = GestureAction.NONE;
    }

    public void onActionCancel() {
        // A cancelled gesture ends like a lifted finger: feedback is hidden and a seek is still
        // reported as finished.
        onActionUp();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Marks the up event handled; the tap itself is reported in onSingleTapConfirmed, which
        // the detector calls only once no second tap follows.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        playerGestureView.onSingleTap();
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mDoubleClickEnable) {
            playerGestureView.onDoubleTap();
        }
        // Consumed even when double taps are off, in which case it is simply ignored.
        return true;
    }

    /**
     * 右侧滑动告知，这里只给出滑动比例
     *
     * @param b2tOffsetRatio 下往上滑，加的百分比
     */
    private void onRightSlide(float b2tOffsetRatio) {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15, start 5, ratio 0.5 gives round(12.5) = 13; the result is clamped to
        // 0..max.
        int volume = Math.max(0, Math.min(max, Math.round(startVolume + b2tOffsetRatio * max)));
        // Flag 0 sets the level without the system volume panel; onGSShowVolumeChange shows it
        // instead.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Percent of max; a stream whose max is 0 reports 0 instead of dividing by zero.
        playerGestureView.onGSShowVolumeChange(max == 0 ? 0 : volume * 100f / max);
    }

    private void onLeftSlide(float b2tOffsetRatio) {
        Window window = playerGestureView.getActivityWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: start 0.5 plus ratio 0.3 gives 0.8; the value always stays within 0.01..1.
        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + b2tOffsetRatio));
        window.setAttributes(attributes);
        playerGestureView.onGSShowBrightnessView((int) (attributes.screenBrightness * 100));
    }
}
