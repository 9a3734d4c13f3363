/*
 * Landscape full-screen controller for the player, built from the pb_view_full_screen_player
 * layout on top of AbstractPlayerView. The constructor finds the child views and wires up the more
 * menu and the speed menu; both open a menu on the host activity and then hide the controls. The
 * overridden show and hide hooks slide the top bar up, the bottom bar down, fade the background,
 * and slide the video point editor button in from the left. The time labels and the seek bar are
 * looked up on first use, and the touch area layout params are built once and then reused.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.playback.PlayerViewModel;
import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.menu.ChangeSpeedMenu;
import com.galdefen.lib.video.playback.cvplayer.menu.MoreMenu;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;

import kotlin.Unit;

/**
 * 横屏界面的播放器view
 */
public class CVFullScreenPlayerView extends AbstractPlayerView {

    public static final String TAG = "CVFullScreenPlayerView";
    private final ImageView mIvBack;
    private final ViewGroup mViewGroupTop;
    private final ViewGroup mViewGroupBottom;
    private TextView mCurrentPositionTextView;
    private TextView mDurationTextView;
    private ManagementSeekBar mSeekBar;
    private final View stateParent;
    private final TextView tvMessage;
    private final TextView actionButton;
    private final View menuButton;
    private final View videoPointMenu;
    private final ImageView videoPointEditor;
    private final TextView mTvSpeed;
    private final RecyclerView mRecycler;
    /**
     * Built on the first call to getTouchableViewLayoutParams and returned as the same instance
     * after that.
     */
    private FrameLayout.LayoutParams mTouchableViewLayoutParams;
    private final View backgroundView;
    private final View answerSheetButton;

    /**
     * The boolean passed to super is the base class's own flag. The fields are assigned only after
     * the super constructor returns.
     */
    public CVFullScreenPlayerView(Context context, PlayerViewModel viewModel) {
        super(context, viewModel, false);

        setScrollGestureEnable(true);

        mViewGroupTop = $(R.id.top);
        mViewGroupBottom = $(R.id.bottom);
        mIvBack = $(R.id.ib_back);
        menuButton = $(R.id.ib_menu);
        stateParent = $(R.id.message_layout);
        tvMessage = $(R.id.tv_message);
        actionButton = $(R.id.action_button);
        videoPointMenu = $(R.id.video_point);
        videoPointEditor = $(R.id.video_point_editor);
        mTvSpeed = $(R.id.tv_change_speed);
        mRecycler = $(R.id.tick_recycler);
        backgroundView = $(R.id.background);
        answerSheetButton = $(R.id.answer_sheet);

        // The controls are hidden as soon as the menu opens, so the menu shows over the bare
        // video.
        menuButton.setOnClickListener(view -> {
            new MoreMenu().show(getActivity());
            setControllerViewVisible(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Sets the label from the saved speed before any click, so it matches the speed the player
        // is using.
        showPlaybackSpeed(PlayerSettings.getPlayBackSpeed(getContext()));
        mTvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is a Kotlin function type, so it must return Unit.INSTANCE. It
                // sends the chosen speed to the view model and then updates the label with the
                // same value.
                new ChangeSpeedMenu(value -> {
                    viewModel.setPlaybackSpeed(value);
                    showPlaybackSpeed(value);
                    return Unit.INSTANCE;
                }).show(getActivity());
                setControllerViewVisible(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 接管点击事件，防止下层view响应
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
    }

    /**
     * A speed of exactly 1 shows the plain label. Any other speed uses float concatenation, so 1.5
     * shows "1.5x" and 2 shows "2.0x".
     */
    private void showPlaybackSpeed(float speed) {
        if (speed == 1) {
            mTvSpeed.setText("倍速");
        } else {
            mTvSpeed.setText(speed + "x");
        }
    }

    @Override
    protected TextView getCurrentPositionTextView() {
        // Looked up on first use rather than in the constructor, so a call made before the
        // constructor body runs still finds the view.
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

    /**
     * The editor button hides together with the bars, so it is never left on screen without the
     * controls.
     */
    @Override
    protected void onHideControllerView() {

        animHideController();
        animHideLock();

    }

    @Override
    protected void onShowControllerView() {
        animShowController();
        animShowLock(false);
    }

    /**
     * Each running animation is cancelled first, so a show that is still in progress cannot finish
     * after this hide. The views are set to GONE only in the end actions, after the 200 ms slide
     * or fade. ViewPropertyAnimator skips end actions on cancel, so a show that starts mid-hide
     * keeps the views visible.
     */
    private void animHideController() {
        mViewGroupTop.animate().cancel();
        mViewGroupTop.animate()
                .withLayer()
                .setDuration(200L)
                .translationY(-PlayerUtil.dip2px(getContext(), 100))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mViewGroupTop.setVisibility(GONE);
                    }
                })
                .start();
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.animate()
                .withLayer()
                .setDuration(200L)
                .translationY(PlayerUtil.dip2px(getContext(), 100))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mViewGroupBottom.setVisibility(GONE);
                    }
                })
                .start();
        backgroundView.animate().cancel();
        backgroundView.animate()
                .setDuration(200L)
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        backgroundView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * The bars are made VISIBLE first because a finished hide leaves them GONE. Their translation
     * is reset to the off-screen offset before animating back to 0, so the slide always starts
     * from the edge, even when a hide was cut off partway.
     */
    private void animShowController() {
        mViewGroupTop.setVisibility(VISIBLE);
        mViewGroupBottom.setVisibility(VISIBLE);

        mViewGroupTop.animate().cancel();
        mViewGroupTop.setTranslationY(-PlayerUtil.dip2px(getContext(), 100));
        mViewGroupTop.animate()
                .withLayer()
                .setDuration(200L)
                .translationY(0)
                .start();
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.setTranslationY(PlayerUtil.dip2px(getContext(), 100));
        mViewGroupBottom.animate()
                .withLayer()
                .setDuration(200L)
                .translationY(0)
                .start();
        // The background must be visible before its alpha animates to 1. Otherwise a background
        // left GONE by a hide would fade in unseen.
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.animate().cancel();
        backgroundView.animate()
                .setDuration(200L)
                .alpha(1f)
                .start();
    }

    /**
     * Animates videoPointEditor from 200 dp to the left back to 0. With overshoot true,
     * OvershootInterpolator carries the button past 0 before it settles. The only call in this
     * class passes false, which gives a plain accelerate-decelerate slide.
     */
    private void animShowLock(boolean overshoot) {
        final ImageView button = videoPointEditor;
        button.setVisibility(VISIBLE);
        button.setTranslationX(-PlayerUtil.dip2px(getContext(), 200));
        button.animate().cancel();
        ViewPropertyAnimator animator = button.animate()
                .translationX(0)
                .setDuration(200L)
                .withLayer();
        if (overshoot) {
            animator.setInterpolator(new OvershootInterpolator());
        } else {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        animator.start();
    }

    /**
     * The reverse of animShowLock. The button slides 200 dp to the left and is set to GONE only if
     * the animation is not cancelled.
     */
    private void animHideLock() {
        final ImageView button = videoPointEditor;
        button.animate().cancel();
        button.animate()
                .translationX(-PlayerUtil.dip2px(getContext(), 200))
                .setDuration(200L)
                .withLayer()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        button.setVisibility(GONE);
                    }
                })
                .start();
    }

    /**
     * The message and the button text are set even when show is false. The click listener is
     * replaced on every call, and each click goes to the view model's play button handling.
     */
    @Override
    protected void onShowPlayerStateMessage(boolean show, IPlayerControllerView.PlayViewState state, String msg, String buttonText) {
        stateParent.setVisibility(show ? VISIBLE : GONE);
        tvMessage.setText(msg);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerViewModel.performPlayButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ManagementSeekBar getSeekBar() {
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
        return null;
    }

    @Override
    protected View getVideoSwitchView() {
        return null;
    }

    /**
     * Unlike the other view getters, this one runs findViewById on every call instead of caching
     * the result.
     */
    @Override
    protected CVPlayButton getPlayButton() {
        return findViewById(R.id.ib_play);
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.pb_view_full_screen_player;
    }

    @Override
    protected RecyclerView getTickDotRecycler() {
        return mRecycler;
    }

    /**
     * Fills the parent, centred, with 20 dp margins on the left, top and right and 30 dp at the
     * bottom. dip2px converts each margin to pixels for the current context.
     */
    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        if (mTouchableViewLayoutParams == null) {
            FrameLayout.LayoutParams params
                    = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = PlayerUtil.dip2px(getContext(), 20);
            params.topMargin = PlayerUtil.dip2px(getContext(), 20);
            params.rightMargin = PlayerUtil.dip2px(getContext(), 20);
            params.bottomMargin = PlayerUtil.dip2px(getContext(), 30);
            mTouchableViewLayoutParams = params;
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

    /**
     * The listener is dropped without effect when the video point view was not found.
     */
    public void setVideoPointClickListener(OnClickListener listener) {
        if (videoPointMenu != null) {
            videoPointMenu.setOnClickListener(listener);
        }
    }

    public ImageView getVideoPointEditor() {
        return videoPointEditor;
    }

    public View getVideoPointMenu() {
        return videoPointMenu;
    }

    /**
     * Same null guard as setVideoPointClickListener. A click listener set here replaces any
     * earlier one on the editor button.
     */
    public void setVideoPointEditorClickListener(OnClickListener listener) {
        if (videoPointEditor != null) {
            videoPointEditor.setOnClickListener(listener);
        }
    }

    public View getAnswerSheetButton() {
        return answerSheetButton;
    }
}
