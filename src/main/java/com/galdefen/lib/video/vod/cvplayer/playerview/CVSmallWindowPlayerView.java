/*
 * Small inline player view whose height is always 9/16 of its width. It looks up its controls from
 * its own layout. When the base class shows or hides the controls, it fades the control background
 * colour, slides the bottom bar and fades the play button. It also shows a state message whose
 * button acts as the play button. Once attached to a player, it wires the full-screen button,
 * which swaps in a CVFullScreenPlayerView, and a playback-speed popup.
 */
package com.galdefen.lib.video.vod.cvplayer.playerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;
import com.galdefen.lib.video.vod.R;
import com.galdefen.lib.video.vod.cvplayer.PlayerContext;
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings;
import com.galdefen.lib.video.vod.cvplayer.popup.CVSmallSpeedPopupWindow;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;

public class CVSmallWindowPlayerView extends AbstractPlayerView {
    private static final String TAG = "CVSmallWindowPlayerView";

    /**
     * Aspect ratios expressed as width divided by height.
     */
    public static final float FOUR_RATIO_THREE = 4F / 3F;

    public static final float SIXTEEN_RATIO_NINE = 16F / 9F;
    private TextView mCurrentPositionTextView;
    private TextView mDurationTextView;
    private View ctrlView;
    private View mIbFullScreen;
    private View mIbBack;
    private ValueAnimator ctrlbgColorAnim;

    private ViewGroup mViewGroupBottom;
    private ManagementSeekBar mSeekBar;
    private RecyclerView mRecycler;
    /**
     * Last reported video size, kept so that repeats of the same size do not trigger a relayout.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public CVSmallWindowPlayerView(Context context) {
        super(context);

        init();
    }

    public CVSmallWindowPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CVSmallWindowPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private TextView changeSpeed;
    /**
     * Runs after super() and reads child ids at once, so the control layout must already be in the
     * view tree.
     */
    private void init() {
        setScrollGestureEnable(true);
        ctrlView = $(R.id.pb_small_window_player);
        tvMessage = (TextView) $(R.id.tv_message);
        mIbBack = $(R.id.ib_back);
        mViewGroupBottom = (ViewGroup) $(R.id.bottom);
        mIbFullScreen = $(R.id.ib_full_screen);
        mSeekBar = findViewById(R.id.small_seek_bar);
        changeSpeed = findViewById(R.id.tv_change_speed);
        stateParent = $(R.id.message_layout);
        tvMessage = (TextView) $(R.id.tv_message);
        actionButton = (TextView) $(R.id.action_button);
        // Touches on empty parts of the bottom bar are consumed here, so they do not fall through
        // to views behind it. Its child controls still receive their own touches first.
        mViewGroupBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact or at-most spec this is the offered width; for an unspecified spec it is 0.
        // Example: a width of 1080 gives a height of 1080/1.777… = 607.5, truncated to 607.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = (int) (width / SIXTEEN_RATIO_NINE);
        // Children are measured against the exact 16:9 height, and then the view's own size is set
        // to the same pair.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        setMeasuredDimension(width, height);
    }

    /**
     * 隐藏控制界面相关动作
     */
    private void animHideController() {
        // Stops a running show or hide colour animation, so two animators never write the
        // background at once.
        if (ctrlbgColorAnim != null) {
            ctrlbgColorAnim.cancel();
        }
        // Animates from the control colour down to 0, which is fully transparent. The
        // ArgbEvaluator set below blends each colour channel separately; ofInt alone would
        // interpolate the packed integer.
        ctrlbgColorAnim = ValueAnimator.ofInt(getResources().getColor(R.color.pb_play_ctrl_bg), 0);
        ctrlbgColorAnim.setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION);
        ctrlbgColorAnim.addUpdateListener(animation -> {
            ctrlView.setBackgroundColor((Integer) animation.getAnimatedValue());
        });
        ctrlbgColorAnim.setEvaluator(ArgbEvaluator.getInstance());
        ctrlbgColorAnim.start();
        tvMessage.setVisibility(View.GONE);
        mViewGroupBottom.animate().cancel();
        // The bar slides 100dp down and becomes GONE only when the slide ends, so a cancelled hide
        // leaves it visible.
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
        // The play button fades out and is set to GONE at the end of the fade.
        getPlayButton().animate().cancel();
        getPlayButton().animate()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        getPlayButton().setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * 显示控制界面相关动作
     */
    private void animShowController() {
        if (ctrlbgColorAnim != null) {
            ctrlbgColorAnim.cancel();
        }
        ctrlbgColorAnim = ValueAnimator.ofInt(0, getResources().getColor(R.color.pb_play_ctrl_bg));
        ctrlbgColorAnim.setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION);
        ctrlbgColorAnim.addUpdateListener(animation -> {
            ctrlView.setBackgroundColor((Integer) animation.getAnimatedValue());
        });
        ctrlbgColorAnim.setEvaluator(ArgbEvaluator.getInstance());
        ctrlbgColorAnim.start();

        tvMessage.setVisibility(View.VISIBLE);
        // The bar is made visible and moved to the 100dp hidden offset before sliding up. It
        // therefore always starts from the same place, even after an interrupted hide.
        mViewGroupBottom.setVisibility(View.VISIBLE);
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.setTranslationY(PlayerUtil.dip2px(getContext(), 100));
        mViewGroupBottom.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(0)
                .start();
        // The button must be visible before the fade; alpha rises from whatever value an
        // interrupted hide left.
        getPlayButton().setVisibility(View.VISIBLE);
        getPlayButton().animate().cancel();
        getPlayButton().animate()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .alpha(1f)
                .start();
    }

    @Override
    protected void onHideControllerView() {
        animHideController();
    }

    @Override
    protected void onShowControllerView() {
        animShowController();
    }

    private View stateParent;
    private TextView tvMessage;
    private TextView actionButton;

    @Override
    protected void onShowPlayerStateMessage(boolean visible, String message, String buttonTex) {
        // Only the container's visibility depends on the flag; the texts and the click listener
        // are set on every call.
        stateParent.setVisibility(visible ? VISIBLE : GONE);
        tvMessage.setText(message);
        actionButton.setText(buttonTex);
        // A new listener replaces the previous one on each call.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时转发给播放按钮
                getPlayButton().performClick();
                // Reports the click to the Sensors Data analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    protected TextView getCurrentPositionTextView() {
        // Looked up on first use and cached for later calls.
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

    @Override
    public ManagementSeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    public RecyclerView getVideoPointView() {
        if (mRecycler == null) {
            mRecycler = findViewById(R.id.player_recycler);
        }
        return mRecycler;
    }

    @Override
    protected View getCloseButton() {
        return mIbBack;
    }

    @Override
    protected CVPlayButton getPlayButton() {
        // Not cached; each call searches the view tree again.
        return findViewById(R.id.ib_play);
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.vod_view_small_window_player;
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        super.onVideoSizeChange(width, height);
        // A relayout is requested only when the width or height actually changes.
        if (width != mVideoWidth || height != mVideoHeight) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the colour animation so it stops updating the background of a view no longer on
        // screen.
        if (ctrlbgColorAnim != null) {
            ctrlbgColorAnim.cancel();
        }
    }

    private FrameLayout.LayoutParams mTouchableViewLayoutParams;

    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        // Built once and reused: it fills the parent, is centred, and has 5dp margins at top and
        // bottom and 10dp at each side.
        if (mTouchableViewLayoutParams == null) {
            mTouchableViewLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mTouchableViewLayoutParams.gravity = Gravity.CENTER;
            mTouchableViewLayoutParams.topMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.bottomMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.leftMargin = PlayerUtil.dip2px(getContext(), 10);
            mTouchableViewLayoutParams.rightMargin = PlayerUtil.dip2px(getContext(), 10);
        }

        return mTouchableViewLayoutParams;
    }

    @Override
    protected TextView getTitleTextView() {
        // This layout has no title or top controller, so both getters return null.
        return null;
    }

    @Override
    protected View getTopControllerView() {
        return null;
    }

    @Override
    protected View getBottomControllerView() {
        return mViewGroupBottom;
    }

    /**
     * 播放器output被附加到player时
     */
    @Override
    public void onAttachToPlayer(PlayerContext playerContext) {
        super.onAttachToPlayer(playerContext);
        // Adds a full-window CVFullScreenPlayerView to the activity's content frame and links it
        // back to this view. It is brought to the front before becoming the player's view, and
        // only then is the listener told.
        mIbFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout content = getActivity().findViewById(android.R.id.content);
                CVFullScreenPlayerView playerView = new CVFullScreenPlayerView(getContext(), false, false);
                playerView.previousPlayerView = CVSmallWindowPlayerView.this;
                content.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                playerView.bringToFront();
                playerContext.setPlayerView(playerView);
                if (onViewEventListener != null) {
                    onViewEventListener.onFullScreenClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // The label shows the stored speed prefixed with "x"; for example, 1.5 shows as "x1.5".
        changeSpeed.setText("x" + PlayerSettings.getPlayBackSpeed(getContext()));
        changeSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each click. A chosen speed goes to the player and updates
                // the label. The popup shows at the top of this view, and the controls are hidden
                // while it is open.
                CVSmallSpeedPopupWindow popupWindow = new CVSmallSpeedPopupWindow(getContext(), CVSmallWindowPlayerView.this);
                popupWindow.setOnSpeedChangeListener(new CVSmallSpeedPopupWindow.OnSpeedChangeListener() {
                    @Override
                    public void onSpeedChange(float speed) {
                        playerContext.getPlayerViewActionGenerator().setPlaybackSpeed(speed);
                        changeSpeed.setText("x" + speed);
                    }
                });
                popupWindow.showAtLocation(CVSmallWindowPlayerView.this, Gravity.TOP, 0 , 0);
                setControllerViewVisible(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }
}
