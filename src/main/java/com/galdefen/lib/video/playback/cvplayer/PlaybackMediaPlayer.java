/*
 * Plays a media URI through ExoPlayer, using a progressive source that reads through
 * BokeccLiveRecordDataSource and parses FLV, and is driven entirely by messages. Callers send
 * PlayerEvent codes to a Handler whose callback is this class; results go back to eventHandler as
 * MediaPlayerActionType messages carrying state, progress, video size and buffering. While the
 * player is ready and playing, a main-looper runnable pushes the current second to the doc page
 * and chat renderers, and chat output flows on to the danmu view. errorMessage is shared state: it
 * is cleared by play, set by source errors or the data source's error callback, and read when the
 * player turns idle to choose between Error and buffering.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.galdefen.lib.video.LiveAnswer;
import com.galdefen.lib.video.LiveQuestion;
import com.galdefen.lib.video.livechat.LiveChat;
import com.galdefen.lib.video.playback.bokecc.BokeccChatRender;
import com.galdefen.lib.video.playback.bokecc.BokeccDataSourceException;
import com.galdefen.lib.video.playback.bokecc.BokeccDocView;
import com.galdefen.lib.video.playback.bokecc.BokeccDocViewRender;
import com.galdefen.lib.video.playback.bokecc.BokeccLiveRecordDataSource;
import com.galdefen.lib.video.playback.cvplayer.util.PlayerLog;
import com.galdefen.lib.video.view.SurfaceViewWrapper;
import com.galdefen.lib.video.playback.flv.FlvExtractor;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * handleMessage runs on whichever looper the owning Handler uses, and it returns true for every
 * code, so no message is passed on to another handler.
 */
class PlaybackMediaPlayer implements Handler.Callback {
    private static final String TAG = "PlaybackMediaPlayer";

    /**
     * Outgoing codes sent to eventHandler, with values in arg1 and arg2: ON_PROGRESS_CHANGE
     * carries position and duration in ms, ON_VIDEO_SIZE_CHANGE carries width and height, and
     * ON_BUFFERING_UPDATE carries a percentage; ON_PLAYER_STATE_CHANGE carries a PlayViewState in
     * obj.
     */
    public interface MediaPlayerActionType {
        int ON_PROGRESS_CHANGE = 100;
        int ON_VIDEO_SIZE_CHANGE = 101;
        int ON_BUFFER_START = 102;
        int ON_BUFFERING_UPDATE = 103;
        int ON_BUFFER_END = 104;
        int ON_VIDEO_START_RENDER = 105;
        int ON_PLAY_WHEN_READY_CHANGE = 106;
        int ON_PLAYER_STATE_CHANGE = 107;

    }

    /**
     * Incoming codes dispatched by handleMessage; msg.obj must hold the matching type: a PlayItem
     * for TO_PLAY_VIDEO, a boxed Long in ms for TO_SEEK_VIDEO, a boxed Float for TO_SET_SPEED and
     * a Boolean for TO_FAST_FORWARD.
     */
    public interface PlayerEvent {
        /**
         * 播放
         */
        int TO_PLAY_VIDEO = 1000;
        /**
         * 开始
         */
        int TO_START_VIDEO = 1001;
        /**
         * 暂停
         */
        int TO_PAUSE_VIDEO = 1002;
        /**
         * 停止
         */
        int TO_STOP_VIDEO = 1003;
        /**
         * 跳转
         */
        int TO_SEEK_VIDEO = 1004;
        /**
         * 设置 surface
         */
        int TO_SET_SURFACE = 1005;
        /**
         * 暂停进度更新
         */
        int TO_PAUSE_PROGRESS_UPDATE = 1006;

        /**
         * 设置播放速度
         */
        int TO_SET_SPEED = 1007;

        /**
         * 设置清晰度
         */
        int TO_SET_DEFINITION = 1008;

        /**
         * 切换网络线路
         */
        int TO_SET_NET_LINE = 1009;

        /**
         * 销毁
         */
        int TO_DESTROY_PLAYER = 1010;
        int TO_SET_OPTION = 1011;
        /**
         * 快进
         */
        int TO_FAST_FORWARD = 1012;
    }


    /**
     * Replays the current playItem when it reacts to a failure; destroy switches it off after the
     * player is released.
     */
    private RenderErrorHandler renderErrorHandler;

    private SimpleExoPlayer player;
    /**
     * Volatile because it is written by play and read from player callbacks, such as the retry
     * lambda and onPlayerError.
     */
    private volatile PlayItem playItem;
    private final SurfaceViewWrapper surfaceView;
    private final BokeccDocViewRender bokeccDocViewRender;
    private final Context context;
    private final BokeccChatRender bokeccChatRender;
    private final IDanmuView danmuView;
    /**
     * Bound to the main looper, so progress ticks run on the main thread whatever thread delivers
     * the commands; every cancel uses removeCallbacksAndMessages(null), which drops all pending
     * ticks at once.
     */
    private final Handler updateProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * First is the error code and second the message: a BokeccDataSourceException errorCode, -1
     * for other source IOExceptions, or 0 for non-source player errors and for the data source's
     * error callback; null means no error since the last play.
     */
    private Pair<Integer, String> errorMessage;
    private final Handler eventHandler;
    /**
     * Every URI passed to play becomes a progressive source parsed by FlvExtractor, whatever its
     * format.
     */
    private final AdsMediaSource.MediaSourceFactory recordMediaSourceFactory;

    /**
     * Forwards the chat renderer's output to the danmu view, which may be null, in which case
     * messages are dropped.
     */
    private final BokeccChatRender.OnChatMessageListener onChatMessageListener = new BokeccChatRender.OnChatMessageListener() {
        @Override
        public void onSetUserId(String id) {
            if (danmuView != null) {
                danmuView.onSetUserId(id);
            }
        }

        @Override
        public void onAllMessage(List<LiveChat> chats, List<LiveQuestion> questions, List<LiveAnswer> answers) {
            if (danmuView != null) {
                danmuView.onRenderAll(chats, questions, answers);
            }
        }
    };

    /**
     * The player is built right away by setupPlayer, so every handled command can use it;
     * context.getApplicationContext() must be an Application because of the cast below.
     */
    public PlaybackMediaPlayer(Context context, SurfaceViewWrapper surfaceView, BokeccDocView bokeccDocView, IDanmuView danmuView, DataSource.Factory httpFactory, OkHttpClient okHttpClient, Handler eventHandler) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.danmuView = danmuView;
        this.eventHandler = eventHandler;
        this.bokeccDocViewRender = new BokeccDocViewRender(bokeccDocView);
        this.bokeccChatRender = new BokeccChatRender(onChatMessageListener);
        BokeccLiveRecordDataSource.Factory factory = new BokeccLiveRecordDataSource.Factory(okHttpClient,
                (Application) context.getApplicationContext(),
                httpFactory,
                bokeccDocViewRender,
                bokeccChatRender,
                errorMessage -> {
                    // Stops playback and progress ticks before recording code 0, then sends the
                    // Error state itself instead of waiting for an idle state change.
                    stop();
                    this.errorMessage = Pair.create(0, errorMessage);
                    this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, new IPlayerControllerView.PlayViewState.Error(this.errorMessage.second, this.errorMessage.first)).sendToTarget();
                }
        );
        recordMediaSourceFactory = new ProgressiveMediaSource.Factory(factory, FlvExtractor.FACTORY);
        setupPlayer(context);
    }


    /**
     * One MediaCodecSelectorCompat instance goes both to the renderers and to RenderErrorHandler,
     * so both work with the same selector.
     */
    private void setupPlayer(Context context) {
        MediaCodecSelectorCompat mediaCodecSelector = new MediaCodecSelectorCompat();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setMediaCodecSelector(mediaCodecSelector);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory, trackSelector);

        // Starts at the stored speed, which is 1 when none was saved.
        player.setPlaybackParameters(new PlaybackParameters(PlayerSettings.getPlayBackSpeed(context)));
        // The true argument makes ExoPlayer request and handle audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // The retry replays the last item from its stored position and does nothing if play has
        // never run.
        renderErrorHandler = new RenderErrorHandler(() -> {
            if (playItem != null) {
                play(playItem);
            }
        }, mediaCodecSelector);
        player.addListener(renderErrorHandler);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                PlayerLog.i("onPlayerStateChanged", "playWhenReady = " + playWhenReady + " ," + "playbackState" + playbackState);
                // Maps ExoPlayer states to view states: READY becomes Playing or Pause depending
                // on playWhenReady, BUFFERING becomes Buffing, and ENDED becomes Complete.
                if (playbackState == Player.STATE_READY) {
                    if (playWhenReady) {
                        PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, IPlayerControllerView.PlayViewState.Playing.INSTANCE).sendToTarget();
                    } else {
                        PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, IPlayerControllerView.PlayViewState.Pause.INSTANCE).sendToTarget();
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
                    PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, IPlayerControllerView.PlayViewState.Buffing.INSTANCE).sendToTarget();
                } else if (playbackState == Player.STATE_ENDED) {
                    PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, IPlayerControllerView.PlayViewState.Complete.INSTANCE).sendToTarget();
                } else if (playbackState == Player.STATE_IDLE) {
                    // Idle with no recorded error, for example after a plain stop, is shown as
                    // buffering rather than as an error.
                    if (errorMessage != null) {
                        PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, new IPlayerControllerView.PlayViewState.Error(errorMessage.second, errorMessage.first)).sendToTarget();
                    } else {
                        PlaybackMediaPlayer.this.eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE, IPlayerControllerView.PlayViewState.Buffing.INSTANCE).sendToTarget();
                    }
                }
                // Progress ticks run only while ready and playing; every other combination,
                // including a pause in READY, cancels all pending ticks until the next
                // ready-and-playing change.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    updateProgressHandler.post(mProgressChangeRunnable);
                } else {
                    updateProgressHandler.removeCallbacksAndMessages(null);
                }
            }


            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Timber.tag("土豆直播回放").e(error);
                // Non-source failures are also logged, wrapped in a PlayException that carries the
                // current play item.
                if (error.type != ExoPlaybackException.TYPE_SOURCE) {
                    PlayException playException = new PlayException(playItem, error);
                    Timber.tag("土豆直播回放").log(13, playException);
                }
                // For source errors the IOException's message is kept; the code comes from
                // BokeccDataSourceException when the exception is one, and otherwise is -1.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    IOException exception = error.getSourceException();
                    String message = exception.getMessage();
                    if (exception instanceof BokeccDataSourceException) {
                        BokeccDataSourceException playerException = (BokeccDataSourceException) exception;
                        int errorCode = playerException.errorCode;
                        errorMessage = Pair.create(errorCode, message);
                    } else {
                        errorMessage = Pair.create(-1, message);
                    }
                } else {
                    errorMessage = Pair.create(0, "其他异常，请重试");
                }
                // Every branch above assigns errorMessage, so an Error state is always sent here.
                if (errorMessage != null) {
                    eventHandler.obtainMessage(MediaPlayerActionType.ON_PLAYER_STATE_CHANGE,
                            new IPlayerControllerView.PlayViewState.Error(errorMessage.second, errorMessage.first)).sendToTarget();
                }
            }
        });


        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                eventHandler.obtainMessage(MediaPlayerActionType.ON_VIDEO_SIZE_CHANGE, width, height).sendToTarget();
                PlayerLog.d("onVideoSizeChanged width:" + width + ",height:" + height);
            }

            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
                eventHandler.obtainMessage(MediaPlayerActionType.ON_VIDEO_START_RENDER).sendToTarget();
            }
        });

    }

    private void setDisplay() {
        surfaceView.setDisplayable(new com.galdefen.lib.video.view.SurfaceViewWrapper.Displayable() {
            @Override
            public void setDisplay(SurfaceView display) {
                player.setVideoSurfaceView(display);
            }

            @Override
            public void setDisplay(TextureView display) {
                player.setVideoTextureView(display);
            }
        });
    }

    /**
     * Scales the tick period inversely with speed, so renderers update about once per media
     * second: 1000 / 2.0 gives 500 ms, 1000 / 0.5 gives 2000 ms, and 1000 / 1.5 is truncated to
     * 666 ms.
     */
    private int getUpdatePeriod() {
        return (int) (1000 / player.getPlaybackParameters().speed);
    }

    private final Runnable mProgressChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // While the duration is unknown it is C.TIME_UNSET, which is negative, so the clamp
            // makes the position negative too and the check below skips the update.
            long duration = player.getDuration();
            long currentPosition = player.getCurrentPosition();
            if (currentPosition > duration) {
                currentPosition = duration;
            }
            // Updates are only sent for a positive position and duration while playing, yet the
            // tick is always rescheduled, so the loop runs until a state change or stop cancels
            // it.
            if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY && currentPosition > 0 && duration > 0) {
                eventHandler.obtainMessage(MediaPlayerActionType.ON_PROGRESS_CHANGE, (int) currentPosition, (int) duration).sendToTarget();
                // Holds whole seconds despite its name: 65400 ms gives 65, and both renderers are
                // stepped with this value.
                long totalMinutes = currentPosition / 1000;
                bokeccDocViewRender.updatePage(totalMinutes);
                bokeccChatRender.update(totalMinutes);
                // Buffered percentage from 0 to 100 goes in arg1.
                eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFERING_UPDATE, player.getBufferedPercentage(), 0).sendToTarget();
            }
            updateProgressHandler.postDelayed(this, getUpdatePeriod());
        }
    };


    /**
     * Stores the item and clears errorMessage before preparing, so an old error is not shown when
     * the new source goes idle. It then prepares, seeks to the saved position, starts playback,
     * attaches the display, and resets the UI with the start position, a duration of 0 and 0%
     * buffered. Last, it loads the doc home page and clears the danmu.
     */
    private void play(PlayItem playItem) {
        this.playItem = playItem;
        this.errorMessage = null;
        MediaSource mediaSource = recordMediaSourceFactory.createMediaSource(playItem.getPlayUri());
        if (player == null) {
            return;
        }
        player.prepare(mediaSource);
        // A saved position of 0 or less starts from the beginning without a seek.
        if (playItem.getCurrentPosition() > 0) {
            player.seekTo(playItem.getCurrentPosition());
        }
        player.setPlayWhenReady(true);
        setDisplay();
        eventHandler.obtainMessage(MediaPlayerActionType.ON_PROGRESS_CHANGE, (int) playItem.getCurrentPosition(), 0).sendToTarget();
        eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFERING_UPDATE, 0, 0).sendToTarget();
        bokeccDocViewRender.loadHome();
        clearDanmu();
    }

    /**
     * Does nothing when no danmu view was supplied.
     */
    private void clearDanmu() {
        if (danmuView != null) {
            danmuView.onClearDanmu();
        }
    }

    /**
     * Cancels ticks before stopping the player; playItem and errorMessage are kept, so
     * TO_START_VIDEO can prepare the same source again.
     */
    public void stop() {
        updateProgressHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Releases the player but keeps the reference; disabling renderErrorHandler afterwards stops
     * it from replaying the item.
     */
    public void destroy() {
        stop();
        if (player != null) {
            player.release();
        }
        if (renderErrorHandler != null) {
            renderErrorHandler.setEnable(false);
        }
        PlayerLog.d(TAG, "player destroy");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PlayerEvent.TO_PLAY_VIDEO:
                play((PlayItem) msg.obj);
                break;
            case PlayerEvent.TO_START_VIDEO: {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    // only re-prepare when the player is neither buffering nor ready
                    if (player.getPlaybackState() != Player.STATE_BUFFERING && player.getPlaybackState() != Player.STATE_READY) {
                        player.retry();
                    }
                }
                break;
            }
            case PlayerEvent.TO_PAUSE_VIDEO: {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                break;
            }
            case PlayerEvent.TO_STOP_VIDEO: {
                if (player != null) {
                    player.stop();
                }
                break;
            }
            // A backward seek from a started position clears the danmu, because messages for the
            // earlier span will be rendered again; forward seeks keep what is shown.
            case PlayerEvent.TO_SEEK_VIDEO: {
                if (player != null) {
                    long msec = (long) msg.obj;
                    if (player.getCurrentPosition() > 0 && msec < player.getCurrentPosition()) {
                        clearDanmu();
                    }
                    player.seekTo(msec);
                }
                break;
            }
            case PlayerEvent.TO_SET_SURFACE: {
                setDisplay();
                break;
            }
            case PlayerEvent.TO_PAUSE_PROGRESS_UPDATE: {
                updateProgressHandler.removeCallbacksAndMessages(null);
                break;
            }
            // The new speed is not saved to PlayerSettings; the progress loop picks it up on its
            // next tick through getUpdatePeriod.
            case PlayerEvent.TO_SET_SPEED: {
                if (player != null) {
                    float speed = (float) msg.obj;
                    player.setPlaybackParameters(new PlaybackParameters(speed));
                }
                break;
            }
            case PlayerEvent.TO_DESTROY_PLAYER: {
                destroy();
                break;
            }
            // True sets a fixed speed of 2; any other value restores the stored speed, not one set
            // earlier through TO_SET_SPEED.
            case PlayerEvent.TO_FAST_FORWARD: {
                if (player != null) {
                    boolean isFastForward = Boolean.TRUE.equals(msg.obj);
                    if (isFastForward) {
                        player.setPlaybackParameters(new PlaybackParameters(2));
                    } else {
                        player.setPlaybackParameters(new PlaybackParameters(PlayerSettings.getPlayBackSpeed(context)));
                    }
                }
                break;

            }
        }
        return true;
    }


}
