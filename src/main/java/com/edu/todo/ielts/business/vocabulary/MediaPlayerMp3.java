/*
 * Wraps an Android MediaPlayer that plays one audio source from a path or URL and can drive a seek
 * bar, elapsed and total time labels, a loading view and a play/pause button. mediaPrepare sets
 * the source and prepares asynchronously, and onPrepared then posts the total time, applies any
 * seek or start requested before preparation, and starts a main-thread progress loop. The Handler
 * is the shared hub. Message 0 refreshes progress every 200 ms and fires the time-mark callback,
 * message 1 sets the total time, and message -1 hides the loading view. next, stop, release,
 * prepareOther and initMediaPlayer discard the current player, and some of them create a
 * replacement.
 */
package com.edu.todo.ielts.business.vocabulary;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Each player made by createNewPlayer reports prepared, completion and error events to this
 * object. The audio-focus callback acts only on a permanent loss of focus.
 */
public class MediaPlayerMp3 implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {    private Context context;

    private ImageView playBtn;                        //控制播放暂停的按键

    /**
     * The player can be null after stop, release or a focus loss, and several methods replace it.
     * Hold no long-lived reference to it from outside.
     */
    public MediaPlayer mediaPlayer;                   //定义MediaPlayer类
    private OnLoadListener onLoadListener;

    private String videoUrl;

    // all possible internal states
    private boolean mIsPrepared;//是否准备好
    /**
     * Holds a position in milliseconds from seekTo before preparation. onPrepared applies it and
     * clears it to 0. Because 0 means "nothing pending", a pending seek to 0 is not replayed.
     */
    private int mSeekWhenPrepared;  //如果seek了，则记录下来
    private boolean mStartWhenPrepared;//是否准备好了才播放
    /**
     * Stays at -1 until onPrepared reads the real length. The progress loop moves the bar only
     * while this is above 0.
     */
    public int mDuration;

    private RelativeLayout loading;                   //包含进度条的布局

    /**
     * Resume point in milliseconds. pause and the seek-complete listener update it, completion and
     * next set it back to 0, and keepPlay and onPrepared seek to it.
     */
    public int currentPosition = 0;

    private OnCompleteListener onCompleteListener;    //声明监听播放完成的对象


    public TextView playTime;                         //播放时间
    private TextView totalTime;                       //总时间
    private SeekBar skbProgress;                      //进度条
    public OnCallBackListener listener;
    private boolean isComplete;
    /**
     * Millisecond marks that the progress loop compares with the position, rounded down to whole
     * seconds. A match calls listener.
     */
    ArrayList<Integer> integers;
    /**
     * Drops the milliseconds, and minutes wrap at 60. For example, 125500 ms gives 125 s, which is
     * "02:05", and 3725000 ms gives minute 62 % 60 = 2 and second 5, which is also "02:05".
     */
    public String formatPlayTime(int time) {
        time /= 1000;
        int minute = time / 60 % 60;
        int second = time % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /*
     * 获取数据
     */
    public void getData(ArrayList<Integer> integers){
        // The list is kept by reference, so later changes the caller makes to it change which
        // marks trigger the callback.
        this.integers=integers;
    }
    /**
     * When true, onPrepared only starts playback and never sets mIsPrepared. Then isPlaying,
     * pause, seekTo and getDuration all act as if the player were unprepared, and pauseOnly is the
     * pause that still takes effect.
     */
    private boolean isOnlyPlay;
    private boolean isPause;

    public boolean isPause() {
        return isPause;
    }

    /**
     * Ignores its argument and uses the application context. No views are attached, so apart from
     * -1 closing an absent loading listener the Handler returns early.
     */
    public MediaPlayerMp3(Context context) {
        this.context=Utils.getApp();
        initMediaPlayer();
    }



    public void setOnlyPlay(boolean isOnlyPlay) {
        this.isOnlyPlay = isOnlyPlay;

    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * Has an effect only on API 23 and above. Any exception from reading or setting the playback
     * params is swallowed, and the speed stays as it was.
     */
    public void setBeiSU(float beiSU) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                PlaybackParams pp = mediaPlayer.getPlaybackParams();
                pp.setSpeed(beiSU);
                mediaPlayer.setPlaybackParams(pp);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Any view may be null. The seek-bar and button listeners are installed only for non-null
     * views, and the loading listener checks for null itself.
     */
    public MediaPlayerMp3(Context context, SeekBar skbProgress, TextView playTime, TextView totalTime, RelativeLayout loading,  ImageView playBtn) {
        this.context = context;


        this.skbProgress = skbProgress;           //进度条
        this.playTime = playTime;                 //播放时间
        this.totalTime = totalTime;               //总时间
        this.loading = loading;                   //加载视图
        this.playBtn = playBtn;                   //播放与暂停按键

        setOnLoadListener(new OnLoadListener() {
            @Override
            public void showloading() {
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void closeloading() {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });

        if (skbProgress != null) {
            skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the last dragged position converted to milliseconds, not to bar units.
                int progress;

                // The seek happens only when the finger lifts. While the user drags,
                // onProgressChanged only updates the elapsed-time label.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
                    seekTo(this.progress);
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    // Maps bar units to milliseconds. For example, with a max of 100, a duration
                    // of 200000 and a progress of 25, the result is 25 * 200000 / 100 = 50000,
                    // which shows as "00:50".
                    this.progress = progress * mediaPlayer.getDuration() / seekBar.getMax();
                    String currentTime = formatPlayTime(this.progress);
                    playTime.setText(currentTime);
                }

            });
        }
        if (playBtn != null) {
            // When playing, this pauses and records the position. Otherwise keepPlay resumes from
            // currentPosition, and the icon is switched after the action.
            playBtn.setOnClickListener(v -> {
                if (isPlaying()) {
                    pause();
                    playBtn.setImageResource(R.drawable.zanting_book);
                } else {
                    keepPlay();
                    playBtn.setImageResource(R.drawable.bofang_book);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // A new instance still has currentPosition 0 here, so initMediaPlayer builds the player
        // once the listeners are in place.
        if (currentPosition == 0) {
            initMediaPlayer();
        } else if (mediaPlayer != null) {
            mediaPlayer.seekTo(currentPosition);
            mediaPlayer.start();
            handleProgress.sendEmptyMessage(0);
        }
    }

    /**
     * Only stores the path and clears any pending seek and start. Loading happens in mediaPrepare,
     * which takes its own URL argument.
     */
    public void setVideoPath(String path) {
        videoUrl = path;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;

    }

    /**
     * Resets and releases any existing player before building a new one, so only one native player
     * is held. An IllegalArgumentException during creation is swallowed.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            createNewPlayer();

        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Expects a player in the idle state, such as one fresh from createNewPlayer or one left after
     * reset. prepareAsync returns at once, and the result arrives through onPrepared or onError.
     */
    public void mediaPrepare(String videoUrl) {
        if (onLoadListener != null) {
            onLoadListener.showloading();
        }
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            // Skips the -1 message, so the loading view stays up until preparation or a seek
            // finishes.
            return;

        } catch (IllegalStateException e) {
            e.printStackTrace();
            Timber.tag("mediaPlayer").e("prepare IllegalStateException,e:" + e.getMessage());

        } catch (IOException e) {
            e.printStackTrace();
            Timber.tag("mediaPlayer").e("prepare IOException,e:" + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("mediaPlayer").e("prepare Exception,e:" + e.getMessage());

        }
        // Message -1 closes the loading view on the main thread when setDataSource or
        // prepareAsync threw. Otherwise onPrepared or onCompletion closes it.
        handleProgress.sendEmptyMessage(-1);
    }

    /**
     * Takes milliseconds. Before preparation the target is stored and applied in onPrepared.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null && mIsPrepared) {
            mediaPlayer.seekTo(progress);
        } else {
            mSeekWhenPrepared = progress;
        }
    }

    /**
     * Before preparation this only records the request. onPrepared starts playback and the
     * progress loop later.
     */
    public void start() {
        if (mediaPlayer != null && mIsPrepared) {
            mediaPlayer.start();
            mStartWhenPrepared = false;
            handleProgress.sendEmptyMessage(0);
        } else {
            mStartWhenPrepared = true;
        }
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    /**
     * Removes the loop messages before the player is released and set to null, because message 0
     * reads mediaPlayer directly.
     */
    public void stop() {
        handleProgress.removeMessages(0);
        mStartWhenPrepared = false;
        if (this.mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /*
     * 切换歌曲
     * */
    public void next() {
        // Only with a button does this stop the loop, rewind the resume point to 0 and show the
        // icon the button uses after resuming.
        if (playBtn != null) {
            handleProgress.removeMessages(0);
            currentPosition = 0;
            playBtn.setImageResource(R.drawable.bofang_book);
        }
        // The player is rebuilt only if it was prepared. initMediaPlayer then releases it and
        // creates one with mIsPrepared false and mDuration -1.
        if (mediaPlayer != null && mIsPrepared) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            initMediaPlayer();
        }


    }
    /**
     * Every new player starts unprepared with duration -1, and all callbacks are routed to this
     * object.
     */
    private void createNewPlayer() {
        this.mediaPlayer = new MediaPlayer();

        this.mIsPrepared = false;
        this.mDuration = -1;
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setScreenOnWhilePlaying(true);

        // 跳转完成后关闭加载视图并记录播放位置
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onLoadListener != null) {
                    onLoadListener.closeloading();
                }
                currentPosition = mp.getCurrentPosition();
            }
        });
    }

    /**
     * The replacement player gets the same seek-complete listener, so seeks on it close the
     * loading view and update currentPosition.
     */
    public void prepareOther() {
        // Does nothing when no player exists. The old player is released before its replacement is
        // built.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            try {
                createNewPlayer();
            } catch (IllegalArgumentException e) {
            }
        }
    }



    /**
     * Acts only on a prepared, playing player. It records the resume point for keepPlay and stops
     * the loop. Any pending deferred start is always cancelled.
     */
    public void pause() {
        if (mediaPlayer != null && mIsPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setPause(true);
                currentPosition = mediaPlayer.getCurrentPosition();// 保留播放位置 断点暂停
                handleProgress.removeMessages(0);
            }
        }
        mStartWhenPrepared = false;
    }
    /**
     * Skips the preparation check, the resume point, the pause flag and the loop, so progress
     * messages keep running.
     */
    public void pauseOnly() {
        if (mediaPlayer != null ) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
        }

    }

    /**
     * Caches the first positive length. When the player is missing or unprepared, it resets the
     * cache and returns -1.
     */
    public long getDuration() {
        if (mediaPlayer != null && mIsPrepared) {
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = mediaPlayer.getDuration();
            return mDuration;
        }
        mDuration = -1;
        return mDuration;
    }

    /**
     * Returns 0 while no prepared player exists.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null && mIsPrepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null && mIsPrepared) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void release(){
        handleProgress.removeMessages(0);
        if (mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isComplete() {
        return isComplete;
    }

    //暂停重新播放
    public void keepPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // The seek-complete listener hides this loading view once the seek to currentPosition
        // finishes.
        onLoadListener.showloading();
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();
        handleProgress.sendEmptyMessage(0);
    }


    public void setOnLoadListener(OnLoadListener loadListener) {
        this.onLoadListener = loadListener;
    }

    public interface OnLoadListener {
        void showloading();

        void closeloading();
    }

    /**
     * Only IO, timeout and server-died errors close the loading view here. For other errors, the
     * -1 message sent by onCompletion closes it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer go on to call onCompletion.
        if (what == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            onLoadListener.closeloading();
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // On a permanent loss the player is stopped, released and set to null only if it was
            // playing. All other focus changes are ignored.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
                if (mediaPlayer.isPlaying()) {
                    // 停止播放并回收资源
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                break;
        }

    }

    public interface OnCompleteListener {
        void complete();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Hides the loading view, rewinds the resume point so keepPlay starts from the beginning,
        // stops the loop and then notifies the completion listener.
        isComplete = true;
        handleProgress.sendEmptyMessage(-1);
        currentPosition = 0;
        handleProgress.removeMessages(0);
        if (onCompleteListener != null) {
            onCompleteListener.complete();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Both modes hide the loading view first.
        handleProgress.sendEmptyMessage(-1);
        if (isOnlyPlay) {
            if (enablePlay) {
                mediaPlayer.start();
            }
        } else {
            // The loop starts before mIsPrepared is set. The handler reads mediaPlayer directly,
            // so this order works. The total time is posted as message 1, so 185000 ms sets the
            // label to "03:05".
            handleProgress.sendEmptyMessage(0);
            mp.seekTo(currentPosition);
            mDuration = mediaPlayer.getDuration();
            String time = formatPlayTime(mDuration);
            Message message = handleProgress.obtainMessage();
            message.what = 1;
            message.obj = time;
            handleProgress.sendMessage(message);

            // Set only in this branch, which is why only-play mode never counts as prepared.
            mIsPrepared = true;
            // Issued after the seek to currentPosition, so a pending seek wins.
            if (mSeekWhenPrepared != 0) {
                mediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }

            if (mStartWhenPrepared) {
                mediaPlayer.start();
                mStartWhenPrepared = false;
                handleProgress.sendEmptyMessage(0);
            } else if (!isPlaying() && mSeekWhenPrepared == 0) {
                getCurrentPosition();
            }
        }
    }


    /**
     * Controls only the automatic start in only-play mode.
     */
    private boolean enablePlay = true;

    /**
     * Disabling stops and resets the player, which returns it to idle so a later mediaPrepare can
     * set a new source. A player must exist.
     */
    public void enablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        if (!enablePlay) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }




    /**
     * Keeps the same player instance and leaves the progress loop running.
     */
    public void stopOnly() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Receives the matched mark in milliseconds.
     */
    public interface OnCallBackListener{
        public void onCallBackListener(int time);
    }
    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.onCompleteListener = completeListener;
    }
    //监听时间
    public void setOnCallBackListener(OnCallBackListener listener){
        this.listener=listener;
    }
    /**
     * Runs on the main looper, so UI updates triggered from player callbacks happen on the UI
     * thread.
     */
    Handler handleProgress = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // -1 closes the loading view even when there is no seek bar. Without a bar, message 0
            // returns before it reposts itself, so the loop ends.
            if (msg.what == -1 && onLoadListener != null) {
                onLoadListener.closeloading();
            }
            //如果进度条为空，则不继续执行了
            if (skbProgress == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    int currentPosition = mediaPlayer.getCurrentPosition();

                    String currentTime = formatPlayTime(currentPosition);


                    if (mDuration > 0) {
                        // For example, with a max of 1000, a position of 30000 and a duration of
                        // 120000, the bar moves to 1000 * 30000 / 120000 = 250.
                        long pos = skbProgress.getMax() * currentPosition / mDuration;
                        skbProgress.setProgress((int) pos);
                        playTime.setText(currentTime);
                        // Rounds the position down to whole seconds. 65400 ms gives "01:05", then
                        // 60000 + 5000 = 65000. Because ticks come every 200 ms, one mark can
                        // match several ticks within the same second, so the callback can fire
                        // more than once.
                        String min = currentTime.substring(0, 2);
                        String sen = formatPlayTime(currentPosition);
                        String sec = sen.substring(3, sen.length());
                        int minInt = Integer.parseInt(min);
                        int secInt = Integer.parseInt(sec);
                        minInt *= 60 * 1000;
                        secInt *= 1000;
                        int currentTimeData = minInt + secInt;
                        if (integers!=null) {
                            if (integers.contains(currentTimeData)  ) {
                                if (listener != null) {
                                    listener.onCallBackListener(currentTimeData);

                                }
                            }
                        }
                    }
                    //延迟200ms后再次刷新进度
                    handleProgress.sendEmptyMessageDelayed(0, 200);
                    break;
                case 1:
                    String time = (String) msg.obj;
                    // Set only when a seek bar exists, because the early return comes first.
                    totalTime.setText(time);
                    break;

            }
        }
    };
    ExecutorService executorService = Executors.newCachedThreadPool();
}
