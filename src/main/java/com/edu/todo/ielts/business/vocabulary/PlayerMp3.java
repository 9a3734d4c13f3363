/*
 * Plays one audio source through an IjkMediaPlayer and, when views are given, keeps a seek bar,
 * time labels, a loading view and a play/pause button in step with it. mediaPrepare writes an
 * ffconcat list that plays the given URI and then a bundled blank clip, and prepares the player on
 * a pool thread. onPrepared then applies any seek or start that seekTo and start deferred while
 * mIsPrepared was false. A Handler bound to the constructing thread's looper polls the position
 * every 200 ms to move the seek bar and to call the callback listener at whole-second positions
 * listed by getData. stop, release and loss of audio focus during playback leave mediaPlayer null.
 */
package com.edu.todo.ielts.business.vocabulary;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as its own player's prepare, error and completion listener, and reacts to audio focus
 * changes once registered with AudioManager.
 */
public class PlayerMp3 implements AudioManager.OnAudioFocusChangeListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener, tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener {

    /**
     * 播放器
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * 播放时长
     */
    public int mDuration;
    /**
     * 播放位置
     */
    public int currentPosition = 0;
    private Context context;
    private SeekBar skbProgress;
    public TextView playTime;
    private RelativeLayout loading;

    private TextView totalTime;
    private ImageView playBtn;
    private boolean isComplete;
    private OnLoadListener onLoadListener;
    private OnCompleteListener onCompleteListener;
    public OnCallBackListener listener;
    /**
     * Positions in milliseconds that trigger the callback listener; only whole-second values can
     * match, because the tick compares the position rounded down to seconds.
     */
    ArrayList<Integer> integers;
    private boolean isPause;
    /**
     * When true, onPrepared only starts playback (if enablePlay allows) and skips the duration,
     * the deferred seek and start, and the prepared flag.
     */
    private boolean isOnlyPlay;
    private String videoUrl;
    private boolean enablePlay = true;
    /**
     * Set only by onPrepared outside only-play mode and cleared whenever a new player is created;
     * it gates seekTo, start, pause, isPlaying and the position and duration queries.
     */
    private boolean mIsPrepared;
    private boolean mStartWhenPrepared;
    /**
     * Seek target in ms recorded while unprepared; 0 means none, so a deferred seek to 0 is never
     * applied.
     */
    private int mSeekWhenPrepared;

    public boolean isPause() {
        return isPause;
    }

    public void setOnlyPlay(boolean onlyPlay) {
        isOnlyPlay = onlyPlay;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public PlayerMp3(Context baseContext) {
        // The passed context is ignored in favour of the application context; no views are bound,
        // so the progress tick stops on its first run.
        this.context = Utils.getApp();
        copyBlankAudioFile();
        initMediaPlayer();
    }

    public void setBeiSU(float beiSu) {
        // Any failure, including a null player after stop or release, is swallowed here.
        try {
            mediaPlayer.setSpeed(beiSu);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化进度条、时间显示、加载view和播放按钮
     */
    public PlayerMp3(Context context, SeekBar skbProgress, TextView playTime, TextView totalTime,
                     RelativeLayout loading,
                     ImageView playBtn) {

        this.context = context;
        this.skbProgress = skbProgress;
        this.playTime = playTime;
        this.totalTime = totalTime;
        this.loading = loading;
        this.playBtn = playBtn;
        /** 加载回调 */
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
        /** 进度条设置进度 */
        if (skbProgress != null) {
            skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the last target in ms so onStopTrackingTouch seeks to where the thumb was
                // released.
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int setProgress, boolean fromUser) {
                    if (mediaPlayer == null) return;
                    // Maps bar position to ms against the player's duration, e.g. 50 of max 100 on
                    // a 200000 ms track gives 100000, shown as 01:40; this also runs for the
                    // handler's own setProgress calls.
                    progress = (int) (setProgress * mediaPlayer.getDuration() / seekBar.getMax());
                    String timeShow = formatPlayTime(progress);
                    playTime.setText(timeShow);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Before preparation this only records the target for onPrepared.
                    seekTo(progress);
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });
        }
        /** 播放暂停按钮 */
        if (playBtn != null) {
            playBtn.setOnClickListener(view -> {
                // isPlaying reports false until prepared, so a tap before then goes to keepPlay,
                // which seeks and starts the player directly.
                if (isPlaying()) {
                    pause();
                    playBtn.setImageResource(R.drawable.zanting_book);
                } else {
                    keepPlay();
                    playBtn.setImageResource(R.drawable.bofang_book);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        // The blank clip must exist before any ffconcat list can refer to it.
        copyBlankAudioFile();
        if (currentPosition == 0) {
            initMediaPlayer();
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
                handleProgress.sendEmptyMessage(0);
            }
        }
    }

    public void setVideoPath(String mp3Url) {
        // Only stores the path; clearing the deferred start and seek keeps a request made for an
        // earlier source from applying to this one.
        videoUrl = mp3Url;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
    }

    private void initMediaPlayer() {
        // An existing player is reset and released first so its native resources are freed before
        // the replacement is made.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            createNewIjkPlayer();
        } catch (IllegalArgumentException e) {
        }
    }


    /**
     * 循环更新进度条
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the progress tick, 1 carries the formatted total time and -1 hides the
            // loading view; all run on the looper of the thread that built this object, which is
            // how mediaPrepare's pool thread gets -1 back onto it.
            switch (msg.what) {
                case 0:
                    // Returning here without rescheduling ends the tick loop, e.g. once stop or
                    // release has nulled the player.
                    if (skbProgress == null || mediaPlayer == null) return;
                    final int position = (int) mediaPlayer.getCurrentPosition();
                    final String timeShow = formatPlayTime(position);
                    if (mDuration > 0) {
                        // e.g. max 100, position 30000 ms and duration 120000 ms give 25.
                        long pos = skbProgress.getMax() * position / mDuration;
                        skbProgress.setProgress((int) pos);
                        playTime.setText(timeShow);
                        // Minutes and seconds are read back from the mm:ss text, e.g. 02:05 gives
                        // a = 120000 and b = 5000, so the key is the position cut to whole
                        // seconds; past an hour the minutes wrap, since formatPlayTime drops
                        // hours.
                        String split = timeShow.substring(0, 2);
                        String substring = formatPlayTime(position);
                        String split2 = substring.substring(3, substring.length());
                        if (integers != null) {
                            int a = Integer.parseInt(split) * 1000 * 60;
                            int b = Integer.parseInt(split2) * 1000;
                            // With a tick every 200 ms the same second is usually seen several
                            // times, so the listener can get one value more than once.
                            if (integers.contains(a + b)) {
                                if (listener != null) {
                                    listener.onCallBackListener(a + b);
                                }

                            }

                        }
                    }
                    // The tick reschedules itself, even while mDuration is not positive, until
                    // removeMessages(0) or a null check above stops it.
                    handleProgress.sendEmptyMessageDelayed(0, 200);
                    break;
                case 1:
                    // The total-time label is updated only when a seek bar was supplied.
                    if (skbProgress == null) return;
                    String time = (String) msg.obj;
                    totalTime.setText(time);
                    break;
                case -1:
                    if (onLoadListener != null) {
                        onLoadListener.closeloading();
                    }

                    break;

            }
        }
    };


    /**
     * Cached pool, so a concurrent prepare gets a new thread when none is idle.
     */
    ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * setDataSource and prepareAsync run on a pool thread. The loading view is shown first;
     * message -1 hides it when preparation fails, otherwise onPrepared or onCompletion does.
     */
    public void mediaPrepare(String uri) {
        if (this.onLoadListener != null) {
            this.onLoadListener.showloading();
        }
        Runnable prepareRunnable = () -> {
            try {
                FileInputStream fis;
                // Every instance writes the same cache file, so the class-wide lock keeps one
                // thread from rewriting it while another opens it.
                synchronized (PlayerMp3.class) {
                    fis = new FileInputStream(generateFfconcatFile(uri));
                }
                try {
                    // The player gets the descriptor of the ffconcat list rather than the URI
                    // itself.
                    mediaPlayer.setDataSource(fis.getFD());
                    mediaPlayer.prepareAsync();
                    // Returning skips the failure message below; the loading view then waits for
                    // the player's own callbacks.
                    return;
                } finally {
                    fis.close();
                }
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
            // Reached only after an exception, so the loading view is hidden when nothing will be
            // prepared.
            handleProgress.sendEmptyMessage(-1);
        };

        executorService.execute(prepareRunnable);


    }


    private File generateFfconcatFile(String uri) throws IOException {
        // The file is rebuilt on each call, so it lists only the latest URI.
        File file = new File(context.getCacheDir(), "audio.ffconcat");
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        FileOutputStream fos = new FileOutputStream(file);
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
        bufferedWriter.write("ffconcat version 1.0\n");
        // The URI goes inside single quotes as the first entry, the blank clip from
        // copyBlankAudioFile follows, and each entry gets a duration line of 1.0.
        bufferedWriter.write("file '" + uri + "'\n");
        bufferedWriter.write("duration 1.0\n");
        bufferedWriter.write("file '" + context.getFilesDir() + "/audio/blank_audio.mp3'\n");
        bufferedWriter.write("duration 1.0\n");
        bufferedWriter.flush();
        bufferedWriter.close();
        fos.close();

        return file;
    }

    private void copyBlankAudioFile() {
        FileOutputStream fos = null;
        try {
            File dir = new File(context.getFilesDir(), "audio");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The copy runs once: an existing file, even one from an earlier run, returns early.
            File file = new File(dir.getPath() + "/blank_audio.mp3");
            if (file.exists()) {
                return;
            }
            // If assets/audio is empty this file stays empty and, since it now exists, no later
            // call fills it.
            file.createNewFile();
            String[] audioAssets = context.getAssets().list("audio");
            if (audioAssets != null && audioAssets.length > 0) {
                // Only the first listed asset is copied, under the fixed name blank_audio.mp3.
                int r = 0;
                InputStream is = context.getAssets().open("audio/" + audioAssets[r]);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int mSeekWhenPre) {
        // An unprepared seek is kept for onPrepared, which applies it only outside only-play mode.
        if (mediaPlayer != null && mIsPrepared) {
            mediaPlayer.seekTo(mSeekWhenPre);
        } else {
            mSeekWhenPrepared = mSeekWhenPre;
        }

    }

    public void start() {
        // Otherwise the request is remembered; onPrepared then starts the player and the tick.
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
     * The player is released, prepared or not. Afterwards mediaPlayer is null and keepPlay
     * does nothing.
     */
    public void stop() {
        // Pending ticks are removed first so the UI loop stops before the player goes away.
        handleProgress.removeMessages(0);
        mStartWhenPrepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void next() {
        // The UI reset and rewind happen only when a play button was supplied; the player is
        // rebuilt only when already prepared, and mIsPrepared stays false until the next prepare.
        if (playBtn != null) {
            handleProgress.removeMessages(0);
            currentPosition = 0;
            playBtn.setImageResource(R.drawable.bofang_book);
        }
        if (mediaPlayer != null && mIsPrepared) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            initMediaPlayer();
        }
    }

    private void createNewIjkPlayer() {
        // 创建播放器
        mediaPlayer = new IjkMediaPlayer();
        // A fresh player always starts unprepared, with duration unknown.
        mIsPrepared = false;
        mDuration = -1;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // Lets the format layer open concat lists and the file and network protocols their entries
        // may use.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "pipe,rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        // safe set to 0 lets the concat demuxer accept the absolute paths and URLs that
        // generateFfconcatFile writes.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0L);
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer statusPlayer) {
                // This hides the loading view shown by keepPlay and records where the seek landed,
                // so a later keepPlay resumes there.
                if (onLoadListener != null) {
                    onLoadListener.closeloading();
                }
                currentPosition = (int) statusPlayer.getCurrentPosition();
            }
        });
    }

    /**
     * The new player gets the same seek-complete listener, so its seeks hide the loading view and
     * update currentPosition.
     */
    public void prepareOther() {
        // Nothing happens without a player; otherwise the old one is released and replaced by an
        // unprepared one, so mediaPrepare must run again before playback.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            try {
                createNewIjkPlayer();
            } catch (IllegalArgumentException e) {

            }
        }
    }

    public void pause() {
        // Only a prepared, playing player is paused; the position saved here is where keepPlay
        // resumes.
        if (mediaPlayer != null && mIsPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setPause(true);
            currentPosition = (int) mediaPlayer.getCurrentPosition();
            handleProgress.removeMessages(0);
        }
        // Cleared in every case, so a pause issued before preparation cancels a deferred start.
        mStartWhenPrepared = false;
    }

    public void pauseOnly() {
        // Unlike pause, this leaves isPause, currentPosition and the tick loop unchanged.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public long getDuration() {
        if (mediaPlayer != null && mIsPrepared) {
            // Cached after the first positive read; while unprepared the cache is reset to -1.
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = (int) mediaPlayer.getDuration();
            return mDuration;
        } else {
            mDuration = -1;
            return mDuration;
        }
    }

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

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public boolean isComplete() {
        return isComplete;
    }

    /* 继续播放 */
    public void keepPlay() {
        if (mediaPlayer == null) return;
        if (onLoadListener != null) {
            onLoadListener.showloading();
        }
        // currentPosition comes from pause, the last finished seek, or 0 after completion; the
        // loading view shown above is hidden by the seek-complete listener.
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();
        handleProgress.sendEmptyMessage(0);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer, int what, int extra) {
        // Only these three codes hide the loading view; false is returned for every error.
        if (what == -1004 || what == -110 || what == 100) {
            if (onLoadListener != null) {
                onLoadListener.closeloading();
            }
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        //失去焦点时如果正在播放就停止并释放播放器
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Only a permanent loss during playback stops and releases the player, after which
            // mediaPlayer is null; transient losses are ignored.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    @Override
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        isComplete = true;
        handleProgress.sendEmptyMessage(-1);
        // Rewinding makes the next keepPlay start from the beginning, and removing ticks stops the
        // UI loop.
        currentPosition = 0;
        handleProgress.removeMessages(0);
        if (onCompleteListener != null) {
            onCompleteListener.complete();
        }
    }

    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        handleProgress.sendEmptyMessage(-1);
        // In only-play mode playback starts at once when enablePlay allows, but mIsPrepared stays
        // false, so pause, seekTo, isPlaying and start still treat the player as unprepared.
        if (isOnlyPlay) {
            if (enablePlay) {
                mediaPlayer.start();
            }
        } else {
            handleProgress.sendEmptyMessage(0);
            // Resumes at the last saved position; a deferred seek below then overrides it.
            iMediaPlayer.seekTo(currentPosition);
            mDuration = (int) mediaPlayer.getDuration();
            String time = formatPlayTime(mDuration);

            Message message = handleProgress.obtainMessage();
            message.what = 1;
            message.obj = time;
            handleProgress.sendMessage(message);
            mIsPrepared = true;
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

    public void getData(ArrayList<Integer> integers) {
        this.integers = integers;
    }

    public void enablePlay(boolean enablePlay) {
        // Disabling stops and resets the current player at once; enabling affects only later
        // only-play preparations.
        this.enablePlay = enablePlay;
        if (!enablePlay) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * The view-based constructor implements this to toggle the loading view.
     */
    public static interface OnLoadListener {
        void showloading();

        void closeloading();
    }

    /**
     * Receives the matched position in ms from the progress tick.
     */
    public static interface OnCallBackListener {
        void onCallBackListener(int time);
    }


    public void stopOnly() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }


    public static interface OnCompleteListener {
        void complete();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * 格式化播放的时间
     */
    public String formatPlayTime(int time) {
        // Hours are dropped: 3725000 ms gives 3725 s, minute (3725 % 3600) / 60 = 2 and second 5,
        // so 02:05; the unknown duration -1 formats as 00:00.
        int allSecond = time / 1000;
        int minute = (allSecond % (60 * 60)) / 60;
        int second = (allSecond % 60);
        return String.format("%02d:%02d", minute, second);

    }

    private void downloadVideo(String downloadUrl) {


        new Thread() {
            @Override
            public void run() {
                super.run();
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory + "/todo_mp3");
                if (!file.exists()) {
                    file.mkdir();
                }

                InputStream is = null;
                OutputStream out = null;
                try {
                    URL url = new URL("http://mpv.videocc.net/YOUR_USER_ID/a/YOUR_VIDEO_ID_1.mp4");
                    URLConnection connection = url.openConnection();
                    connection.getContentLength();
                    is = connection.getInputStream();
                    byte[] bytes = new byte[1024];
                    out = new FileOutputStream(file.getAbsolutePath() + "/test.mp4");
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        out.write(bytes, 0, len);
                    }
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                        is.close();
                    } catch (Exception e) {

                    }
                }

            }
        }.start();


    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }
}
