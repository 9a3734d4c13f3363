/*
 * Control layer for the small playback window. It looks up the message panel, bottom control bar,
 * seek bar, switch button and tick list, and supplies them and its layout id to AbstractPlayerView
 * through overridden getters. The show and hide hooks slide the bottom bar and fade the background
 * together. State messages are shown in a panel whose action button goes through PlayerViewModel.
 * This layout has no title, top bar or close button, so those getters return null.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.galdefen.lib.video.playback.PlayerViewModel;
import com.galdefen.lib.video.playback.R;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerUtil;
import com.galdefen.lib.video.playback.cvplayer.view.CVPlayButton;
import com.galdefen.lib.video.videoPoint.ManagementSeekBar;

public class CVSmallWindowPlayerView extends AbstractPlayerView {
    private static final String TAG = "CVSmallWindowPlayerView";
    private View stateParent;
    private TextView tvMessage;
    private TextView actionButton;
    private TextView mCurrentPositionTextView;
    private TextView mDurationTextView;
    private ViewGroup mViewGroupBottom;
    private View mIbFullScreen;
    private ManagementSeekBar mSeekBar;
    private View switchVideoButton;
    private RecyclerView tickRecycler;

    private int mVideoWidth;
    private int mVideoHeight;

    public static final float SIXTEEN_RATIO_NINE = 16 / 9f;
    public static final float FOUR_RATIO_THREE = 4 / 3f;
    private FrameLayout.LayoutParams mTouchableViewLayoutParams;
    private final View backgroundView;

    public CVSmallWindowPlayerView(Context context, PlayerViewModel playerViewModel) {
        super(context, playerViewModel, true);
        setScrollGestureEnable(true);
        stateParent = $(R.id.message_layout);
        tvMessage = $(R.id.tv_message);
        actionButton = $(R.id.action_button);
        mViewGroupBottom = $(R.id.bottom);
        mIbFullScreen = $(R.id.ib_full_screen);
        mSeekBar = findViewById(R.id.seek_bar);
        switchVideoButton = $(R.id.ib_switch_video);
        tickRecycler = $(R.id.tick_recycler);
        backgroundView = $(R.id.background);
        // 拦截底部控制栏的触摸事件
        mViewGroupBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIbFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is a base-class field and may be unset. The click is still reported
                // to analytics either way.
                if (onViewEventListener != null) {
                    onViewEventListener.onFullScreenClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void animHideController() {
        // Any running show animation is cancelled first so it cannot fight the hide. The bar then
        // slides 100 dp down, converted to pixels by PlayerUtil.dip2px.
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(PlayerUtil.dip2px(getContext(), 100))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The bar is set GONE only after the slide ends, so it stays visible while
                        // moving. Cancelling the animation skips this end action.
                        mViewGroupBottom.setVisibility(GONE);
                    }
                }).start();
        backgroundView.animate().cancel();
        // The background fades to alpha 0 and only then turns GONE.
        backgroundView.animate().setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION).alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                backgroundView.setVisibility(GONE);
            }
        }).start();
    }

    private void animShowController() {
        // The bar must be VISIBLE and reset to the 100 dp offset before animating, because a
        // cancelled hide may have left it partway down. Cancelling also drops that hide's end
        // action, so a late GONE cannot follow. The bar then slides up to 0.
        mViewGroupBottom.setVisibility(VISIBLE);
        mViewGroupBottom.animate().cancel();
        mViewGroupBottom.setTranslationY(PlayerUtil.dip2px(getContext(), 100));
        mViewGroupBottom.animate().withLayer()
                .setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION)
                .translationY(0).start();

        backgroundView.animate().cancel();
        // The background is made visible before the fade so the alpha change can be seen. It fades
        // from whatever alpha a cancelled hide left.
        backgroundView.setVisibility(VISIBLE);
        backgroundView.animate().setDuration(VIEW_SHOW_OR_HIDE_ANIM_DURATION).alpha(1).start();
    }

    @Override
    protected void onHideControllerView() {
        animHideController();
    }

    @Override
    protected void onShowControllerView() {
        animShowController();
    }

    @Override
    protected void onShowPlayerStateMessage(boolean isShow, IPlayerControllerView.PlayViewState state, String message, String actionMessage) {
        // The text is set even when the panel is hidden. The click listener is replaced on every
        // call, and whatever state is shown, the button always calls performPlayButtonClick on the
        // view model.
        stateParent.setVisibility(isShow ? VISIBLE : GONE);
        tvMessage.setText(message);
        actionButton.setText(actionMessage);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerViewModel.performPlayButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected TextView getCurrentPositionTextView() {
        // Looked up once on first use and cached.
        if (mCurrentPositionTextView == null) mCurrentPositionTextView = findViewById(R.id.tv_current_time);
        return mCurrentPositionTextView;
    }

    @Override
    protected TextView getDurationTextView() {
        if (mDurationTextView == null) mDurationTextView = findViewById(R.id.tv_duration);
        return mDurationTextView;
    }

    @Override
    protected ManagementSeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    protected RecyclerView getTickDotRecycler() {
        return tickRecycler;
    }

    @Override
    protected CVPlayButton getPlayButton() {
        // Looked up again on every call, not cached.
        return findViewById(R.id.ib_play);
    }

    @Override
    protected int getControlViewLayoutId() {
        return R.layout.pb_view_small_window_player;
    }

    @Override
    public void onVideoSizeChange(int videoWidth, int videoHeight) {
        super.onVideoSizeChange(videoWidth, videoHeight);
        // The super call always runs first. Only a real change stores the new size and requests
        // layout; for example, 1280x720 reported twice stops after super on the second call.
        if (videoWidth == this.mVideoWidth && videoHeight == this.mVideoHeight) {
            return;
        }
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected View getVideoSwitchView() {
        return switchVideoButton;
    }

    @Override
    protected FrameLayout.LayoutParams getTouchableViewLayoutParams() {
        // Built once and then reused. It is MATCH_PARENT and centered, with 5 dp top and bottom
        // margins and 10 dp side margins, so the touch area sits just inside the window edges.
        if (mTouchableViewLayoutParams == null) {
            mTouchableViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mTouchableViewLayoutParams.gravity = Gravity.CENTER;
            mTouchableViewLayoutParams.topMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.bottomMargin = PlayerUtil.dip2px(getContext(), 5);
            mTouchableViewLayoutParams.leftMargin = PlayerUtil.dip2px(getContext(), 10);
            mTouchableViewLayoutParams.rightMargin = PlayerUtil.dip2px(getContext(), 10);
        }
        return mTouchableViewLayoutParams;
    }

    @Override
    protected View getTopControllerView() {
        // This layout has no top bar, title or close button, so callers of these getters get null.
        return null;
    }

    @Override
    protected View getBottomControllerView() {
        return mViewGroupBottom;
    }

    @Override
    protected TextView getTitleTextView() {
        return null;
    }

    @Override
    protected View getCloseButton() {
        return null;
    }
}
