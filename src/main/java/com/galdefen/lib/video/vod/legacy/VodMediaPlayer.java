/*
 * Plays one video URL through an IjkMediaPlayer drawn on a SurfaceView, and keeps a seek bar,
 * elapsed and total time labels, a play button and a loading view in step with it. The surface
 * callbacks create the player or reattach it, mediaPrepare or change loads a URL asynchronously,
 * and onPrepared starts playback and publishes the duration. A Handler polls the position every
 * 200 ms while playing, and pause, stop, change and release cancel that polling. The
 * OnLoadListener must be set before any URL is prepared, because the prepared, error, info and
 * seek callbacks call it without a null check.
 */
package com.galdefen.lib.video.vod.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class VodMediaPlayer implements SurfaceHolder.Callback, AudioManager.OnAudioFocusChangeListener
        , IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener {
    private static final int PLAY_TIME = 0;
    private static final int PLAY_TOTAL_TIME = 1;
    CoordinatorLayout cdl;
    public boolean pre;

    public IjkMediaPlayer mediaPlayer;
    ImageView playBtn;
    RelativeLayout loading;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SeekBar skbProgress;
    private int mVideoWidth;
    private int mVideoHeight;
    private TextView playTime;
    private TextView totalTime;
    private int currentPosition = 0;

    private boolean isComplete;
    private Context context;
    private String videoUrl;
    private OnCompleteListener onCompleteListener;
    private int videoWidth;
    private int videoHeight;
    private WindowManager windowManager;
    private OnLoadListener onLoadListener;

    public int pause = 2;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mIsPrepared;
    private boolean mStartWhenPrepared;
    private int mSeekWhenPrepared;
    private int mDuration;

    /**
     * Runs on the looper of the thread that builds this object. The callbacks below touch views,
     * so that thread should be the UI thread.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_TIME:
                    int position = (int) mediaPlayer.getCurrentPosition();
                    String playTimeStr = formatPlayTime(position);
                    // mDuration stays -1 until onPrepared. Until then the bar and label are left
                    // alone, but polling still reschedules.
                    if (mDuration > 0) {
                        // Maps milliseconds onto the bar range. The long cast keeps max times
                        // position from overflowing int. For example, max 100, position 30000 and
                        // duration 120000 give 25.
                        long step = ((long) skbProgress.getMax() * position) / mDuration;
                        skbProgress.setProgress((int) step);
                        playTime.setText(playTimeStr);
                    }
                    // Polling reschedules itself until removeMessages(PLAY_TIME) cancels it.
                    handleProgress.sendEmptyMessageDelayed(PLAY_TIME, 200);
                    break;
                case PLAY_TOTAL_TIME:
                    String durationStr = (String) msg.obj;
                    totalTime.setText(durationStr);
                    break;
            }
        }

    };



    public VodMediaPlayer(Context context, SurfaceView surfaceView, SeekBar skbProgress
            , TextView playTime, TextView totalTime, RelativeLayout loading, ImageView back, final ImageView fullscreen, ImageView fullscreen1, ImageView playBtn) {
        this.context = context;

        this.surfaceView = surfaceView;
        this.skbProgress = skbProgress;
        this.playTime = playTime;
        this.totalTime = totalTime;
        this.loading = loading;
        this.playBtn = playBtn;
        if (loading != null) {
            loading.setBackgroundResource(R.drawable.video_bj);
        }

        initSurfaceView();

        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Converts the bar value back to milliseconds. For example, value 50 with duration
                // 120000 and max 100 gives 60000, shown as "01:00". This also fires for the poll's
                // own setProgress calls, so the label is rewritten on every tick.
                progress = (int) (value * mediaPlayer.getDuration() / seekBar.getMax());
                String time = formatPlayTime(progress);

                playTime.setText(time);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the drag ends, using the last position computed while
                // dragging.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }

            }
        });
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back leaves landscape first and closes the activity only from portrait. The
                    // context must therefore be an Activity.
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ((Activity) context).finish();
                    }
                }
            });
        }

        fullscreen.setOnClickListener(new Full());
        if (fullscreen1 != null) {
            fullscreen1.setOnClickListener(new Full());
        }
        // The button toggles playback. pause = 1 records a user pause so that surfaceCreated will
        // not resume playback by itself.
        playBtn.setOnClickListener((View s) -> {
            if (mediaPlayer.isPlaying()) {
                pause();
                pause = 1;
                playBtn.setImageResource(R.drawable.replay_ic_playoff);
            } else { //没有播放的时候
                pause = 2;
                keepPlay();
                playBtn.setImageResource(R.drawable.replay_ic_playon);
            }
        });

    }

    /**
     * Pauses from code with the same bookkeeping as the button, so a later surface recreation
     * keeps the video paused.
     */
    public void pause2() {
        pause();
        pause = 1;
        playBtn.setImageResource(R.drawable.replay_ic_playoff);
    }

    /**
     * Toggles between portrait and landscape. The shown code leaves any layout change to the
     * configuration change that follows.
     */
    class Full implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
    }

    /**
     * Registering this object as the holder callback makes surface creation the trigger for
     * building the player.
     */
    private void initSurfaceView() {
        videoWidth = 0;
        videoHeight = 0;

        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Clears any start or seek that was waiting for onPrepared, so none carries over to the new
     * path.
     */
    public void setVideoPath(String url) {
        videoUrl = url;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            surfaceHolder = holder;
            // currentPosition is set only by pause and by seek completion. A value of 0 means
            // nothing has been watched yet, so a fresh player is built; any other value means an
            // existing player is given the new surface.
            if (currentPosition == 0) {
                initMediaPlayer();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                    // Resumes after surface recreation unless the user paused.
                    if (pause != 1) {
                        mediaPlayer.start();
                        handleProgress.sendEmptyMessage(PLAY_TIME);

                    }

                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("mediaPlayer", "surface destroyed");
        // With no holder, initMediaPlayer returns at once and start and seekTo skip the player
        // until a new surface is created.
        surfaceHolder = null;
    }

    public void initMediaPlayer() {

        // A player is built only once a surface exists.
        if (surfaceHolder == null) {
            return;
        }
        // Any previous player is reset and released first, so only one native player is live at a
        // time.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {

            mediaPlayer = new IjkMediaPlayer();
            // These reset the prepared state, so start defers and the poll skips the bar until
            // onPrepared runs.
            mIsPrepared = false;
            mDuration = -1;
            mediaPlayer.setOption(4, "framedrop", 5);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            // After a seek, the loading view is closed and the landed position is stored in
            // currentPosition, which makes the next surfaceCreated reattach instead of rebuild.
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    onLoadListener.closeloading();
                    currentPosition = (int) mp.getCurrentPosition();
                }
            });
            // No data source is set here, so mediaPrepare or change must follow before anything
            // plays.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Needs a player from initMediaPlayer; otherwise the exception is caught and only logged.
     * Preparation is asynchronous and finishes in onPrepared.
     */
    public void mediaPrepare(String url) {
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("mediaPlayer").e("prepare  NullPointerException");
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

        // Removes the placeholder background that the constructor put on the loading view.
        if (loading != null) {
            loading.setBackgroundResource(0);
        }
        onLoadListener.closeloading();
        handleProgress.sendEmptyMessage(PLAY_TIME);
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // Only a stream that reports a frame size starts by itself. Without a size, playback waits
        // for a pending start request.
        if (videoHeight != 0 && videoWidth != 0) {
            mp.seekTo(0);
            mp.start();
            pre = true;
            onLoadListener.closeloading();
        }
        // The duration is cached for the poll and sent as text to the total-time label through the
        // handler.
        int max = (int) mediaPlayer.getDuration();
        mDuration = max;
        String formatDuration = formatPlayTime(max);

        Message completeDuration = handleProgress.obtainMessage();
        completeDuration.what = PLAY_TOTAL_TIME;
        completeDuration.obj = formatDuration;
        handleProgress.sendMessage(completeDuration);
        mIsPrepared = true;
        if (videoWidth != 0 && videoHeight != 0) {
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
            // Pending seek and start requests are applied here only when the surface already has
            // the video's exact size; otherwise they stay pending.
            if (mSurfaceWidth == videoWidth && mSurfaceHeight == videoHeight) {
                if (mSeekWhenPrepared != 0) {
                    mediaPlayer.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mStartWhenPrepared) {
                    mediaPlayer.start();
                    mStartWhenPrepared = false;
                    handleProgress.sendEmptyMessage(PLAY_TIME);

                } else if (!isPlaying() && mSeekWhenPrepared == 0) {
                    getCurrentPosition();
                }
            }
        } else {
            // With no frame size, pending requests are applied directly.
            if (mSeekWhenPrepared != 0) {
                mediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mStartWhenPrepared) {
                mediaPlayer.start();
                mStartWhenPrepared = false;
                handleProgress.sendEmptyMessage(PLAY_TIME);
            }
        }

    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mVideoWidth = dm.widthPixels;
        mVideoHeight = dm.heightPixels;


        // The display metrics read above are replaced at once by the stream's own frame size.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();

        // A zero size is skipped, so the surface buffer keeps its last fixed size.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            surfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion is passed on only when a listener was set.
        if (onCompleteListener != null) {
            onCompleteListener.complete();
        }

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case -1004:
                onLoadListener.closeloading();
                Log.e("mediaPlayer", "loading end");
                break;
            case -110:
                onLoadListener.closeloading();
                Log.e("mediaPlayer", "loading end");
                break;
            case 100:
                onLoadListener.closeloading();
                Log.e("mediaPlayer", "loading end");
                break;
            default:
                break;
        }
        // Returning false reports the error as not handled by this callback.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The buffering percent is used as is, so it lines up with the bar only when the bar's max
        // is 100.
        skbProgress.setSecondaryProgress(percent);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering start and end show and hide the loading view.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                onLoadListener.showloading();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                onLoadListener.closeloading();
                break;
            case -1004:
                onLoadListener.closeloading();
                Log.e("mediaPlayer", "loading end");
                break;
            case -110:
                onLoadListener.closeloading();
                break;
            case 100:
                onLoadListener.closeloading();
                Log.e("mediaPlayer", "loading end");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * With a player and a surface, the seek is immediate. With a player but no surface, it is
     * dropped. With no player, it is stored for onPrepared.
     */
    public void seekTo(int seekPosition) {
        if (mediaPlayer != null) {
            if (surfaceHolder != null) {
                mediaPlayer.seekTo(seekPosition);
            }
        } else {
            mSeekWhenPrepared = seekPosition;

        }
    }

    //设置播放速率
    public void setSpeed(float speedRatio) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speedRatio);
        }
    }

    /**
     * Before preparation, a start is remembered and carried out by onPrepared. A prepared player
     * with no surface is not started.
     */
    public void start() {
        if (mediaPlayer != null && mIsPrepared) {
            if (surfaceHolder != null) {
                mediaPlayer.start();
                mStartWhenPrepared = false;
                handleProgress.sendEmptyMessage(PLAY_TIME);
                Log.e("mediaPlayer", "surfaceholder 不为null");
            }
        } else {
            mStartWhenPrepared = true;
        }
    }

    /**
     * Polling always stops, and the player and views are released whenever a player exists. After release,
     * initMediaPlayer returns early, so this instance cannot play again.
     */
    public void stop() {
        handleProgress.removeMessages(PLAY_TIME);
        mStartWhenPrepared = false;
        if (mediaPlayer != null) {
            // The player is stopped only when it is prepared and playing; reset then handles every
            // other state.
            if (mIsPrepared && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            surfaceView = null;
            surfaceHolder = null;
            windowManager = null;
        }
    }

    /**
     * Switching URLs rewinds the old player, shows the playing icon, stops polling, builds a new
     * player and prepares the new URL. This needs a live surface, because initMediaPlayer does
     * nothing without one.
     */
    public void change(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
        playBtn.setImageResource(R.drawable.replay_ic_playon);
        handleProgress.removeMessages(PLAY_TIME);
        initMediaPlayer();
        mediaPrepare(url);
    }

    public void pause() {
        if (mediaPlayer != null && mIsPrepared) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Saving the position also makes surfaceCreated reattach this player instead of
                // building a new one.
                currentPosition = (int) mediaPlayer.getCurrentPosition();
                handleProgress.removeMessages(PLAY_TIME);
            }

        }
        // Any start waiting for preparation is cancelled, even when nothing was playing.
        mStartWhenPrepared = false;
    }

    public int getDuration() {
        if (mediaPlayer != null && mIsPrepared) {
            // A positive duration is cached. Before preparation, -1 is returned and stored.
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = (int) mediaPlayer.getDuration();
            return mDuration;
        }
        mDuration = -1;
        return mDuration;
    }

    /**
     * Returns 0 and false until the player is prepared.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null && mIsPrepared) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null && mIsPrepared) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Returns the last size from onVideoSizeChanged, or 0 before any size report.
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Unlike stop, this keeps the surface references, so initMediaPlayer can build a new player
     * while the surface lives.
     */
    public void release() {
        handleProgress.removeMessages(PLAY_TIME);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isComplete() {
        return isComplete;
    }


    /**
     * Resumes without checking mIsPrepared. The play button relies on this.
     */
    public void keepPlay() {
        if (mediaPlayer == null) {
            return;
        } else {
            mediaPlayer.start();
            handleProgress.sendEmptyMessage(PLAY_TIME);
        }

    }

    public interface OnLoadListener {
        public void showloading();

        public void closeloading();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            //永久丢失焦点除非重新主动获取
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss stops and releases the player only if it is playing. The
                // transient and gain cases do nothing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    handleProgress.removeMessages(PLAY_TIME);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
            //暂时失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            //此时需降低音量
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            //获得焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    public interface OnCompleteListener {
        void complete();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }


    /**
     * Converts milliseconds to mm:ss by integer division. For example, 65000 gives "01:05", and
     * minutes are not capped, so 3600000 gives "60:00".
     */
    public String formatPlayTime(int time) {
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        return getFillZero(minute) + ":" + getFillZero(second);
    }

    /**
     * Pads a single digit to two characters, so 7 gives "07" and 42 gives "42".
     */
    public static String getFillZero(long time) {
        if (time < 10) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

}
