/*
 * A full-screen video controller overlay. Once attached to a window it forces sensor-landscape
 * orientation and hides the status and navigation bars, and it restores both when detached.
 * Showing or hiding the controller slides the top and bottom bars and fades the container
 * background. A lock toggle keeps the bars hidden and moves only the lock button. When playback is
 * COMPLETE, the state message either offers a retry on the last playlist item or starts a
 * five-second countdown that posts a VodEvent to advance. The view also slides in a self-closing
 * interactive-exercise panel, cycles playback speed through a fixed list and briefly shows a
 * knowledge toast.
 */
package com.galdefen.lib.video.vod.cvplayer.playerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.blankj.utilcode.util.NetworkUtils;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;
import com.galdefen.lib.video.videoPoint.VodInteractContent;
import com.galdefen.lib.video.vod.R;
import com.galdefen.lib.video.vod.cvplayer.CVPlayList;
import com.galdefen.lib.video.vod.cvplayer.IPlayerView;
import com.galdefen.lib.video.vod.cvplayer.PlayItem;
import com.galdefen.lib.video.vod.cvplayer.PlayerContext;
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings;
import com.galdefen.lib.video.vod.cvplayer.entity.PushLookLog;
import com.galdefen.lib.video.vod.cvplayer.entity.VodEvent;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerLog;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;
import com.galdefen.lib.video.vod.cvplayer.view.CountDownView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CVFullScreenPlayerView extends AbstractPlayerView {
    public static final String TAG = "CVFullScreenPlayerView";

    /**
     * Speeds cycled by the speed button in list order. The instance initializer fills the list, so
     * each view has its own copy, and speedIndex indexes into it modulo its size.
     */
    private final List<Float> SPEED_ARRAY = new ArrayList<>();
    {
        SPEED_ARRAY.add(0.5f);
        SPEED_ARRAY.add(0.75f);
        SPEED_ARRAY.add(1f);
        SPEED_ARRAY.add(1.25f);
        SPEED_ARRAY.add(1.5f);
        SPEED_ARRAY.add(2f);
    }

    /**
     * The orientation the activity requested before this view was attached. It is read in
     * onAttachedToWindow before the landscape request overwrites it, and restored in
     * onDetachedFromWindow.
     */
    private int mDefaultRequestedOrientation;

    public ViewGroup mViewGroupTop;
    public ViewGroup mViewGroupBottom;
    /**
     * Posted by the system-UI visibility listener to hide the bars again HIDE_NAVIGATION_BAR_DELAY
     * after they reappear.
     */
    private final Runnable mHideSystemBarRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemBar();
        }
    };

    /**
     * Scheduled 5000 ms after the exercise panel finishes sliding in. It is removed on manual hide
     * and on detach so a pending auto-hide does not fire later.
     */
    private final Runnable mHideInteractExercise = () -> hideInteractExercise();
    private Runnable hideKnowledgeRunable;


    private TextView tvMessage;
    private TextView tvRetry;
    private TextView tvSec;
    private TextView actionButton;
    private ConstraintLayout clPlay;
    private CountDownTimer countDownTimer;
    private TextView mTvSpeed;
    private ImageView mIvBack;
    private TextView mTitleTextView;
    private ManagementSeekBar mSeekBar;
    private View ctrlView;
    private View stateParent;
    private FrameLayout.LayoutParams mTouchableViewLayoutParams;
    private TextView mDurationTextView;
    private TextView mCurrentPositionTextView;
    private final boolean showVideoPoint;
    private final View videoPointMenu;
    private final View ivPoint;

    private final boolean showVideoLock = false;
    private ValueAnimator ctrlbgColorAnim;
    private final ImageView videoLockScreen;

    private OnLockScreenListener listener;
    private CountDownView intoClose;
    private TextView testName;
    private ImageView intoIcon;
    private TextView intoStatus;
    private ConstraintLayout intoCl;
    private ConstraintLayout intoItem;
    private final ImageView videoPointEditor;
    private final View answerSheetButton;
    private TextView mTvPlayNext;
    private TextView knowledgeToast;


    public CVFullScreenPlayerView(Context context, boolean showVideoPoint, boolean isMiddleShow) {
        super(context);
        // The lambda reads knowledgeToast only when it runs, so it works even though that field is
        // assigned further down in this constructor.
        hideKnowledgeRunable = () -> knowledgeToast.setVisibility(View.GONE);
        this.showVideoPoint = showVideoPoint;
        setScrollGestureEnable(true);

        mViewGroupTop = (ViewGroup) $(R.id.top);
        ctrlView = $(R.id.full_screen_container);
        mViewGroupBottom = (ViewGroup) $(R.id.bottom);
        mIvBack = $(R.id.ib_back);
        stateParent = $(R.id.message_layout);

        tvMessage = $(R.id.tv_message);
        tvRetry = $(R.id.tv_retry);
        tvSec = $(R.id.tv_sec);
        actionButton = $(R.id.action_button);
        clPlay = $(R.id.cl);

        videoPointMenu = $(R.id.video_point);
        ivPoint = $(R.id.iv_point);
        videoPointEditor = $(R.id.video_point_editor);
        videoLockScreen = $(R.id.video_lock_screen);
        intoClose = $(R.id.into_close);
        testName = $(R.id.test_name);
        intoIcon = $(R.id.into_icon);
        intoStatus = $(R.id.into_status);
        intoCl = $(R.id.into);
        intoItem = $(R.id.cl_into_bg);
        // The video point menu and editor appear only when showVideoPoint is set, and the lock
        // button only when isMiddleShow is set.
        videoPointMenu.setVisibility(showVideoPoint ? VISIBLE : GONE);
        videoPointEditor.setVisibility(showVideoPoint ? VISIBLE : GONE);
        videoLockScreen.setVisibility(isMiddleShow ? VISIBLE : GONE);
        mTvSpeed = $(R.id.tv_change_speed);
        answerSheetButton = $(R.id.answer_sheet);

        mTvPlayNext = $(R.id.tv_play_next);
        knowledgeToast = $(R.id.knowledge_toast);

        // The message text and the play-next button both go through click2NextVideo, which does
        // nothing unless playback is COMPLETE and a next item exists.
        tvMessage.setOnClickListener(v -> {
            click2NextVideo();
        });
        mTvPlayNext.setOnClickListener(v -> {
            click2NextVideo();
        });
        intoClose.setOnClickListener(v -> {
            hideInteractExercise();
        });
    }

    /**
     * Manual advance: posts the same VodEvent as the countdown's onFinish and cancels the
     * countdown so it cannot post a second one. The check matches the condition under which
     * onShowPlayerStateMessage creates countDownTimer.
     */
    private void click2NextVideo() {
        if (playingState == IPlayerView.PlayingState.COMPLETE && !playerContext.getPlayerList().getPlayingItem().isPlayListLast()) {
            EventBus.getDefault().post(new VodEvent());
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view must hold focus for its key listener to receive BACK. Only ACTION_UP is
        // handled, so one press calls onBackPressed once rather than on both down and up.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackPressed();
                }
                return false;
            }
        });
        mDefaultRequestedOrientation = getActivity().getRequestedOrientation();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        hideSystemBar();

        // Both bars return true from onTouch and so consume every touch on them, which keeps taps
        // on the bars from reaching the views beneath.
        mViewGroupTop.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mViewGroupBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // When the FULLSCREEN flag is cleared (the bars came back), the hide is rescheduled after
        // a delay. Removing the callback first keeps only one hide pending however often the
        // listener fires.
        getActivityWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getHandler().removeCallbacks(mHideSystemBarRunnable);
                    getHandler().postDelayed(mHideSystemBarRunnable, HIDE_NAVIGATION_BAR_DELAY);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Hides the bars again whenever the window regains focus, because they can reappear while
        // focus is elsewhere.
        if (hasWindowFocus) {
            hideSystemBar();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes what onAttachedToWindow set up: orientation, the system-UI listener and the bar
        // visibility. It also drops pending runnables and the color animator so none of them touch
        // the view after detach.
        getActivity().setRequestedOrientation(mDefaultRequestedOrientation);
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        removeCallbacks(mHideSystemBarRunnable);
        removeCallbacks(mHideInteractExercise);
        PlayerUtil.setStateBarVisible(getActivityWindow(), true);
        PlayerUtil.showNavigationBar(getActivityWindow());
        if (ctrlbgColorAnim != null) ctrlbgColorAnim.cancel();
    }

    /**
     * Called on attach, on focus gain and from mHideSystemBarRunnable.
     */
    void hideSystemBar() {
        PlayerUtil.setStateBarVisible(getActivityWindow(), false);
        PlayerUtil.hideNavigationBar(getActivityWindow());
    }

    @Override
    public void onShowVideoInfo(PlayItem item) {
        super.onShowVideoInfo(item);
    }

    @Override
    protected TextView getCurrentPositionTextView() {
        // Looked up on first use and cached; the same pattern applies to the duration, seek bar
        // and title getters.
        if (mCurrentPositionTextView == null) {
            mCurrentPositionTextView = findViewById(R.id.tv_current_time);
        }
        return mCurrentPositionTextView;
    }

    @Override
    protected TextView getDurationTextView() {
        if (mDurationTextView == null) {
            mDurationTextView = findViewById(R.id.tv_duration);
        }
        return mDurationTextView;
    }

    private void animShowLock() {
        // setActivated mirrors isLocked. The button is placed 200 dp to the left and slides to its
        // layout position over 200 ms.
        videoLockScreen.setActivated(isLocked);
        videoLockScreen.setTranslationX(-PlayerUtil.dip2px(getContext(), 200));
        videoLockScreen.animate().cancel();
        videoLockScreen.animate().translationX(0).setDuration(200).withLayer().setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void animHideLock() {
        // Slides the button back 200 dp to the left. It stays VISIBLE and is only moved off
        // screen.
        videoLockScreen.setActivated(isLocked);
        videoLockScreen.animate().cancel();
        videoLockScreen.animate().translationX(-PlayerUtil.dip2px(getContext(), 200)).setDuration(200).withLayer().setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void animHideController() {
        // Fades the container from pb_play_ctrl_bg to 0 (transparent). ArgbEvaluator interpolates
        // each color channel separately instead of the whole int. The earlier animator is
        // cancelled first so a show and a hide started close together do not fight over the
        // background.
        if (ctrlbgColorAnim != null) ctrlbgColorAnim.cancel();
        ctrlbgColorAnim = ValueAnimator.ofInt(getResources().getColor(R.color.pb_play_ctrl_bg), 0);
        ctrlbgColorAnim.setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION);
        ctrlbgColorAnim.addUpdateListener(animation -> ctrlView.setBackgroundColor((Integer) animation.getAnimatedValue()));
        ctrlbgColorAnim.setEvaluator(ArgbEvaluator.getInstance());
        ctrlbgColorAnim.start();

        mViewGroupTop.animate().cancel();
        // The top bar slides 100 dp up and the bottom bar 100 dp down, and each becomes GONE only
        // when its slide ends.
        mViewGroupTop.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(-PlayerUtil.dip2px(getContext(), 100))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mViewGroupTop.setVisibility(View.GONE);
                    }
                })
                .start();
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(PlayerUtil.dip2px(getContext(), 100))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mViewGroupBottom.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void animShowController() {
        if (ctrlbgColorAnim != null) ctrlbgColorAnim.cancel();
        // The reverse of animHideController. Both bars are made VISIBLE and placed 100 dp off
        // screen before sliding to 0, so a show always starts from off screen even if a hide was
        // cancelled halfway.
        ctrlbgColorAnim = ValueAnimator.ofInt(0, getResources().getColor(R.color.pb_play_ctrl_bg));
        ctrlbgColorAnim.setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION);
        ctrlbgColorAnim.addUpdateListener(animation -> ctrlView.setBackgroundColor((Integer) animation.getAnimatedValue()));
        ctrlbgColorAnim.setEvaluator(ArgbEvaluator.getInstance());
        ctrlbgColorAnim.start();

        mViewGroupTop.setVisibility(View.VISIBLE);
        mViewGroupBottom.setVisibility(View.VISIBLE);
        mViewGroupTop.animate().cancel();
        mViewGroupTop.setTranslationY(-PlayerUtil.dip2px(getContext(), 100));
        mViewGroupTop.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(0)
                .start();
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.setTranslationY(PlayerUtil.dip2px(getContext(), 100));
        mViewGroupBottom.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(0)
                .start();
    }

    @Override
    protected void onHideControllerView() {
        // While locked, the lock toggle has already hidden the bars, so only the lock button
        // moves.
        if (!isLocked) {
            animHideController();
        }
        animHideLock();
    }

    @Override
    protected void onShowControllerView() {
        // While locked the bars stay hidden; only the lock button slides in so the user can
        // unlock.
        if (!isLocked) {
            animShowController();
        }
        animShowLock();
    }

    @Override
    protected void onShowPlayerStateMessage(boolean show, String message, String actionLabel) {
        stateParent.setVisibility(show ? View.VISIBLE : View.GONE);
        // Completed playback with the message shown posts PushLookLog. It then branches on whether
        // the playing item is the last one in the playlist.
        if (show && playingState == IPlayerView.PlayingState.COMPLETE) {
            EventBus.getDefault().post(new PushLookLog());
            CVPlayList playerList = playerContext.getPlayerList();
            // Last item: plain message and retry button, with no countdown or play area.
            if (playerList.getPlayingItem().isPlayListLast()) {
                tvMessage.setText(message);
                tvSec.setVisibility(GONE);
                clPlay.setVisibility(GONE);
                tvRetry.setVisibility(VISIBLE);
            } else {
                tvSec.setVisibility(VISIBLE);
                // Otherwise the message names the title of the item at currentIndex + 1 in a fixed
                // color, and a timer running 5000 ms with 1000 ms ticks counts down to it.
                tvMessage.setText("进入下一课节：" + playerList.getPlayItem(playerList.getCurrentIndex() + 1).getTitle());
                tvMessage.setTextColor(Color.parseColor("#fffbde00"));
                countDownTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The cast binds before the division. For example, 4999 ms gives 4 + 1 = 5
                        // and 999 ms gives 0 + 1 = 1, so the label counts 5 down to 1 instead of 4
                        // down to 0.
                        int second = (int) millisUntilFinished / 1000 + 1;
                        tvSec.setText(second + "秒后");
                    }

                    @Override
                    public void onFinish() {
                        // Posts the same VodEvent as click2NextVideo, so waiting out the timer and
                        // tapping advance the same way.
                        EventBus.getDefault().post(new VodEvent());
                        cancel();
                    }
                };
                countDownTimer.start();
                clPlay.setVisibility(VISIBLE);
                tvRetry.setVisibility(GONE);
            }
        } else {
            // Any other state, or a hidden message, resets the text to white with the given
            // message and no countdown.
            tvSec.setVisibility(GONE);
            tvMessage.setTextColor(Color.WHITE);
            tvMessage.setText(message);
        }
        studyAgain(actionLabel);
        // While completed, the video point icon, bottom bar and lock button are hidden. A ctrlView
        // touch listener that returns true swallows touches; otherwise it returns false so touches
        // are handled normally.
        if (show && playingState == IPlayerView.PlayingState.COMPLETE) {
            ivPoint.setVisibility(GONE);
            mViewGroupBottom.setVisibility(GONE);
            animHideLock();
            ctrlView.setOnTouchListener((v, event) -> true);
        } else {
            ivPoint.setVisibility(VISIBLE);
            mViewGroupBottom.setVisibility(VISIBLE);
            animShowLock();
            ctrlView.setOnTouchListener((v, event) -> false);
        }
    }

    /**
     * Puts actionLabel on both the action button and the retry text. Both re-trigger the play
     * button's click, and the action button also cancels the countdown when playback is COMPLETE.
     */
    private void studyAgain(String actionLabel) {
        actionButton.setText(actionLabel);
        tvRetry.setText(actionLabel);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayButton().performClick();
                if (playingState == IPlayerView.PlayingState.COMPLETE && countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
        // With no network, the retry text replaces the play area whatever the playing state.
        if(!NetworkUtils.isConnected()) {
            clPlay.setVisibility(GONE);
            tvRetry.setVisibility(VISIBLE);
        }
        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayButton().performClick();
            }
        });
    }

    @Override
    public void onDetachFromPlayer() {
        super.onDetachFromPlayer();
        // Removes itself from its parent only when previousPlayerView is set, then clears it so a
        // later detach does not remove the view again.
        if (getParent() != null && previousPlayerView != null) {
            ((ViewGroup) getParent()).removeView(this);
            previousPlayerView = null;
            PlayerLog.d(TAG, "removeDanmu from parent");
        }
    }

    @Override
    public ManagementSeekBar getSeekBar() {
        if (mSeekBar == null) {
            mSeekBar = findViewById(R.id.seek_bar);
        }
        return mSeekBar;
    }

    @Override
    protected View getCloseButton() {
        return mIvBack;
    }

    @Override
    protected TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = findViewById(R.id.tv_video_title);
        }
        return mTitleTextView;
    }

    @Override
    protected CVPlayButton getPlayButton() {
        // Not cached; each call looks the button up again.
        return findViewById(R.id.ib_play);
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.vod_view_full_screen_player;
    }

    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        // Built once: fills the parent with gravity CENTER, minus 20 dp on the left, top and right
        // and 30 dp at the bottom.
        if (mTouchableViewLayoutParams == null) {
            mTouchableViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTouchableViewLayoutParams.gravity = Gravity.CENTER;
            mTouchableViewLayoutParams.leftMargin = PlayerUtil.dip2px(getContext(), 20);
            mTouchableViewLayoutParams.topMargin = PlayerUtil.dip2px(getContext(), 20);
            mTouchableViewLayoutParams.rightMargin = PlayerUtil.dip2px(getContext(), 20);
            mTouchableViewLayoutParams.bottomMargin = PlayerUtil.dip2px(getContext(), 30);
        }
        return mTouchableViewLayoutParams;
    }

    @Override
    protected View getBottomControllerView() {
        return mViewGroupBottom;
    }

    @Override
    protected View getTopControllerView() {
        return mViewGroupTop;
    }

    private void showPlaybackSpeed(float speed) {
        // Selected marks any speed other than 1. The label uses Float's string form, so 1.5f shows
        // "x1.5" and 2f shows "x2.0".
        mTvSpeed.setSelected(speed != 1f);
        mTvSpeed.setText(String.format("x%s", speed));
    }

    private int speedIndex;
    @Override
    public void onAttachToPlayer(PlayerContext context) {
        super.onAttachToPlayer(context);
        showPlaybackSpeed(PlayerSettings.getPlayBackSpeed(getContext()));
        // Starts from the stored speed's position in the list. If the stored value is not in the
        // list, indexOf gives -1 and the first click moves to index 0, which is 0.5.
        speedIndex = SPEED_ARRAY.indexOf(PlayerSettings.getPlayBackSpeed(getContext()));
        mTvSpeed.setOnClickListener(v -> {
            // The index only ever grows and is wrapped by the modulo. For example, from 2.0 at
            // index 5, a click gives 6 % 6 = 0, which is 0.5, and from 1.0 at index 2 it gives 3,
            // which is 1.25.
            speedIndex++;
            float newSpeed = SPEED_ARRAY.get(speedIndex % SPEED_ARRAY.size());
            // The new speed is stored in settings, applied to the player and then shown on the
            // label.
            PlayerSettings.setPlayBackSpeed(getContext(), newSpeed);
            context.getPlayerViewActionGenerator().setPlaybackSpeed(newSpeed);
            showPlaybackSpeed(newSpeed);
        });
        // Toggling the lock hides the bars at once or shows them again, updates the button state
        // and then tells the OnLockScreenListener, if one is set.
        videoLockScreen.setOnClickListener(v -> {
            isLocked = !isLocked;
            if (isLocked) {
                animHideController();
            } else {
                animShowController();
            }
            videoLockScreen.setActivated(isLocked);
            if (listener != null) {
                listener.onLockChange(isLocked);
            }
        });
    }

    /**
     * The fields are assigned in the constructor, so the null checks guard only against a layout
     * that lacks those views.
     */
    public void setVideoPointClickListener(OnClickListener listener) {
        if (ivPoint != null) {
            ivPoint.setOnClickListener(listener);
        }
    }

    public ImageView getVideoPointEditor() {
        return videoPointEditor;
    }


    public View getVideoPointMenu() {
        return videoPointMenu;
    }

    public void setLockListener(OnLockScreenListener listener) {
        this.listener = listener;
    }

    public void setVideoPointEditorClickListener(OnClickListener listener) {
        if (videoPointEditor != null) {
            videoPointEditor.setOnClickListener(listener);
        }
    }

    @Override
    public RecyclerView getVideoPointView() {
        // This view exposes no RecyclerView for video points and always returns null.
        return null;
    }

    public View getAnswerSheetButton() {
        return answerSheetButton;
    }

    /**
     * Cancels any running countdown so it cannot post a VodEvent after this call.
     */
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public void hideInteractExercise() {
        // Acts only while the panel is visible. It drops the pending auto-hide, slides the panel
        // 312 dp to the left over 1000 ms, and sets it GONE once the slide ends.
        if (intoCl.getVisibility() == View.VISIBLE) {
            getHandler().removeCallbacks(mHideInteractExercise);
            intoCl.animate().cancel();
            intoCl.animate().translationX(-PlayerUtil.dip2px(getContext(), 312))
                    .setDuration(1000)
                    .withLayer()
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            intoCl.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    public void showInteractExercise(VodInteractContent data, ClickInteractExerciseListener onClickListener) {
        // Ignored while the panel is already showing, so a second exercise does not replace the
        // first. The close countdown is stopped and reset to 5 before reuse.
        if (intoCl.getVisibility() != View.VISIBLE) {
            intoClose.stopCountDown();
            intoClose.setCountdownTime(5);
            testName.setText(data.getPaperName());
            // Each known status picks its own text and icon. Any other status leaves whatever text
            // and icon the panel last showed.
            if (data.getStatus() == VodInteractContent.InteractState.UN_DO_EXERCISE.getType()) {
                intoStatus.setText(R.string.un_do_exercise);
                intoIcon.setImageResource(R.drawable.icon_task_enter);
            } else if (data.getStatus() == VodInteractContent.InteractState.UN_FINISH_EXERCISE.getType()) {
                intoStatus.setText(R.string.un_finish_exercise);
                intoIcon.setImageResource(R.drawable.icon_task_continue);
            } else if (data.getStatus() == VodInteractContent.InteractState.FINISHED_EXERCISE.getType()) {
                intoStatus.setText(R.string.finished_exercise);
                intoIcon.setImageResource(R.drawable.icon_task_result);
            }

            // Tapping the panel item passes the same data back to the caller's listener.
            intoItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClickInteractExercise(data);
                }
            });

            // The panel is placed 312 dp off screen before it becomes visible, then slides in over
            // 2000 ms. When the slide ends, the close countdown starts and the auto-hide is posted
            // for 5000 ms later.
            intoCl.setTranslationX(-PlayerUtil.dip2px(getContext(), 312));
            intoCl.animate().cancel();
            intoCl.setVisibility(View.VISIBLE);
            intoCl.animate().translationX(0)
                    .setDuration(2000)
                    .withLayer()
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            intoClose.startCountDown();
                            getHandler().postDelayed(mHideInteractExercise, 5000);
                        }
                    })
                    .start();
        }
    }

    public void showKnoledgeToast(String name) {
        // Removing the pending hide first means repeated calls keep the toast up until 2000 ms
        // after the latest one rather than the first.
        knowledgeToast.removeCallbacks(hideKnowledgeRunable);
        knowledgeToast.setVisibility(View.VISIBLE);
        // The name is formatted into the knowledge_toast string resource.
        knowledgeToast.setText(String.format(getContext().getString(R.string.knowledge_toast),name));
        knowledgeToast.postDelayed(hideKnowledgeRunable,2000);
    }

    /**
     * Called from the lock button's click handler with the new lock state.
     */
    public interface OnLockScreenListener {
        void onLockChange(boolean isLocked);
    }

    /**
     * Called when the exercise panel item is tapped, with the content that showInteractExercise
     * displayed.
     */
    public interface ClickInteractExerciseListener {
        void onClickInteractExercise(VodInteractContent data);
    }

}
