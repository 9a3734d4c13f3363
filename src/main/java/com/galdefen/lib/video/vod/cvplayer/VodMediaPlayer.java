/*
 * Plays on-demand video through an ExoPlayer instance hidden behind a MediaPlayer subclass, with
 * Handler messages carrying traffic both ways. Commands arrive as PlayerEvent codes in
 * handleMessage, and player callbacks report to eventHandler as MediaPlayerActionType codes. A
 * self-rescheduling runnable on the main looper reports progress while the player is READY and set
 * to play. The volatile playItem is shared state: play writes it, and both the error listener and
 * the render-error recovery callback read it. The constructor builds the player, so TO_PLAY_VIDEO
 * must come before the controls make sense, and TO_DESTROY_PLAYER or destroy should come last.
 */
package com.galdefen.lib.video.vod.cvplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.galdefen.lib.video.manage.LearnTimeManager;
import com.galdefen.lib.video.playback.cvplayer.PlayerSettings;
import com.galdefen.lib.video.view.SurfaceViewWrapper;
import com.galdefen.lib.video.vod.cvplayer.util.PlayerLog;

import kotlin.Pair;

import timber.log.Timber;

/**
 * Extends MediaPlayer only for its type; stop and getDuration are overridden to act on the
 * ExoPlayer, and the Handler.Callback side lets a Handler feed commands in.
 */
public class VodMediaPlayer extends MediaPlayer implements Handler.Callback {
  private static final String TAG = "VodMediaPlayer";

  private final Context context;
  private final CVPlayerViewManager playerViewManager;
  private final PlayerMessageConvert messageConvert;
  /**
   * Bound to the main looper, so the progress runnable runs on the main thread whoever posts it;
   * removeCallbacksAndMessages(null) clears everything queued here.
   */
  private final Handler updateProgressHandler = new Handler(Looper.getMainLooper());
  private SimpleExoPlayer player;
  /**
   * Volatile because listener callbacks and the recovery lambda read it after play writes it.
   */
  private volatile PlayItem playItem;
  /**
   * Target of every outbound message; what, arg1, arg2 and obj follow the MediaPlayerActionType
   * codes used below.
   */
  private final Handler eventHandler;
  private RenderErrorHandler renderErrorHandler;

  public VodMediaPlayer(
      Context context,
      CVPlayerViewManager playerViewManager,
      Handler eventHandler,
      PlayerMessageConvert messageConvert) {
    this.context = context;
    this.playerViewManager = playerViewManager;
    this.eventHandler = eventHandler;
    this.messageConvert = messageConvert;
    // The player exists from construction onward, so most paths only null-check it rather than
    // create it.
    setupPlayer(context);
  }

  private void setupPlayer(Context context) {
    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
    MediaCodecSelectorCompat mediaCodecSelector =
        new MediaCodecSelectorCompat();
    renderersFactory.setMediaCodecSelector(mediaCodecSelector);
    // DefaultLoadControl takes min buffer, max buffer, buffer before starting and buffer after a
    // rebuffer, in that order: 15000, 50000, 100 and 1000 ms, so playback may begin with only 100
    // ms loaded.
    player = ExoPlayerFactory.newSimpleInstance(context, renderersFactory,
        new DefaultTrackSelector(),
        new DefaultLoadControl.Builder()
            // 缓冲区参数覆盖，单位为：ms
            .setBufferDurationsMs(15000, 50000, 100, 1000)
            .createDefaultLoadControl());
    // 播放速度设置
    player.setPlaybackParameters(new PlaybackParameters(PlayerSettings.getPlayBackSpeed(context)));

    // Passing true makes ExoPlayer handle audio focus itself.
    player.setAudioAttributes(AudioAttributes.DEFAULT, true);
    // The recovery callback replays the current item through play, which re-prepares the source
    // and seeks to the item's stored position when that is above 0. The same codec selector
    // instance is passed along.
    renderErrorHandler = new RenderErrorHandler(() -> {
      // 恢复播放。
      if (playItem != null) {
        play(playItem);
      }
    },mediaCodecSelector);
    player.addListener(renderErrorHandler);

    player.addListener(new Player.EventListener() {
      @Override
      public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Sent on every timeline change; obj is the player's duration in ms as a Long, which
        // ExoPlayer reports as C.TIME_UNSET while unknown.
        eventHandler
            .obtainMessage(MediaPlayerActionType.ON_PREPARED, player.getDuration())
            .sendToTarget();
      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerLog.i("onPlayerStateChanged", "playWhenReady = " + playWhenReady + " ,playbackState" + playbackState);

        // obj is the Boolean playWhenReady, sent only once the player is READY.
        if(playbackState == Player.STATE_READY){
          eventHandler
                  .obtainMessage(MediaPlayerActionType.ON_PLAY_WHEN_READY_CHANGE, playWhenReady)
                  .sendToTarget();
        }
        // Every state other than BUFFERING sends ON_BUFFER_END, so receivers can see several in a
        // row.
        if (playbackState == Player.STATE_BUFFERING) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFER_START).sendToTarget();
        } else {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFER_END).sendToTarget();
        }

        if (playbackState == Player.STATE_ENDED) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_COMPLETED).sendToTarget();
        } else if (playbackState == Player.STATE_IDLE) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_RESET).sendToTarget();
        }

        // Polling runs only while READY and playing; any other state clears all queued progress
        // callbacks.
        if (playbackState == Player.STATE_READY && playWhenReady) {
          updateProgressHandler.post(mProgressChangeRunnable);
        } else {
          updateProgressHandler.removeCallbacksAndMessages(null);
        }
      }

      @Override public void onPlayerError(ExoPlaybackException error) {
        Timber.tag("示例点播").e(error);
        // Non-source errors are reported as a PlayException wrapping the current item before being
        // mapped to a user message.
        if (error.type != ExoPlaybackException.TYPE_SOURCE){
          PlayException playException = new PlayException(playItem,error);
          PlayerExceptionReporter.reportCatchedException(playException);
          Timber.tag("示例点播").log(13,playException);
        }

        // Source errors go through messageConvert, which yields a code sent as arg1 and a message
        // text as obj. A null result falls back to code 0. When playItem is null, nothing is sent.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
          if (playItem != null) {
            Pair<Integer, String> errorMessage =
                messageConvert.getErrorMessage(error.getSourceException(), playItem);

            if (errorMessage == null) {
              eventHandler.obtainMessage(MediaPlayerActionType.ON_ERROR, 0, 0, "其他异常，请重试")
                  .sendToTarget();
            } else {
              eventHandler
                  .obtainMessage(MediaPlayerActionType.ON_ERROR, errorMessage.getFirst(), 0,
                      errorMessage.getSecond())
                  .sendToTarget();
            }
          }

        } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_ERROR, 0, 0, "渲染异常，请重试")
              .sendToTarget();
        } else if (error.type == ExoPlaybackException.TYPE_REMOTE) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_ERROR, 0, 0, "网络连接异常，请重试")
              .sendToTarget();
        } else if (error.type == ExoPlaybackException.TYPE_OUT_OF_MEMORY) {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_ERROR, 0, 0, "内存不足：请重启软件")
              .sendToTarget();
        } else {
          eventHandler.obtainMessage(MediaPlayerActionType.ON_ERROR, 0, 0, "其他异常，请重试")
              .sendToTarget();
        }
      }

    });

    player.addAnalyticsListener(new AnalyticsListener() {
      @Override
      public void onVideoSizeChanged(EventTime eventTime, int width, int height,
          int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // arg1 carries the width and arg2 the height, in pixels.
        eventHandler.obtainMessage(MediaPlayerActionType.ON_VIDEO_SIZE_CHANGE, width, height)
            .sendToTarget();
        PlayerLog.d("onVideoSizeChanged width:" + width + ",height:" + height);
      }

      @Override public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
        // 第一帧绘制完成
        eventHandler.obtainMessage(MediaPlayerActionType.ON_VIDEO_START_RENDER).sendToTarget();
      }
    });
  }

  /**
   * The current player view picks SurfaceView or TextureView through the Displayable callback, and
   * the matching setter attaches the player to it. Both play and TO_SET_SURFACE run this, so the
   * output follows view changes.
   */
  private void setDisplay() {
    playerViewManager.getCurrentPlayerView()
        .setVideoOutput(new SurfaceViewWrapper.Displayable() {
          @Override public void setDisplay(SurfaceView surfaceView) {
            player.setVideoSurfaceView(surfaceView);
          }

          @Override public void setDisplay(TextureView textureView) {
            player.setVideoTextureView(textureView);
          }
        });
  }

  /**
   * Clamps the position to the duration (duration 60000, position 60020 gives 60000). It reports
   * only when playing, READY and both values are above 0, so an unknown negative duration sends
   * nothing. It always reschedules itself until the handler is cleared.
   */
  private final Runnable mProgressChangeRunnable = new Runnable() {
    @Override public void run() {
      long duration = player.getDuration();
      long position = player.getCurrentPosition();

      if (position > duration) {
        position = duration;
      }

      if (player.getPlayWhenReady()
          && player.getPlaybackState() == Player.STATE_READY
          && position > 0
          && duration > 0) {
        eventHandler.obtainMessage(MediaPlayerActionType.ON_PROGRESS_CHANGE, position)
            .sendToTarget();
        eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFERING_UPDATE,
            player.getBufferedPercentage(), 0).sendToTarget();
      }

      updateProgressHandler.postDelayed(this, getUpdatePeriod());
    }
  };

  /**
   * The period scales with speed so that progress arrives about once per second of media time: 2.0
   * gives 500 ms and 0.5 gives 2000 ms. The int cast truncates, so 1.5 gives 666 ms.
   */
  private int getUpdatePeriod() {
    return (int) (1000 / player.getPlaybackParameters().speed);
  }

  /**
   * The item is stored first, so the error listener and recovery see it even when its media source
   * is null, in which case nothing else happens.
   */
  private void play(PlayItem item) {
    this.playItem = item;
    MediaSource mediaSource = item.getMediaSource();
    if (player != null && mediaSource != null) {
      player.prepare(mediaSource);
      if (item.getCurrentPosition() > 0) {
        player.seekTo(item.getCurrentPosition());
      }
      // The learn-time records are cleared, and the start is reset to the player's position as a
      // string, after the seek.
      LearnTimeManager.Companion.getSInstance().clearAllRecord();
      LearnTimeManager.Companion.getSInstance().resetStartLearnTime(String.valueOf(player.getCurrentPosition()));
      player.setPlayWhenReady(true);
      setDisplay();
      // Sends the stored position and 0 % buffered right away, so receivers show the starting
      // point before polling begins.
      eventHandler.obtainMessage(MediaPlayerActionType.ON_PROGRESS_CHANGE, item.getCurrentPosition())
              .sendToTarget();
      eventHandler.obtainMessage(MediaPlayerActionType.ON_BUFFERING_UPDATE, 0, 0).sendToTarget();
    }
  }

  /**
   * Clears polling before stopping the player, so no progress message follows a stop.
   */
  @Override public void stop() {
    updateProgressHandler.removeCallbacksAndMessages(null);
    if (player != null) {
      player.stop();
    }
  }

  /**
   * Runs stop, then releases the player, then calls setEnable(false) on renderErrorHandler.
   */
  public void destroy() {
    stop();
    if (player != null) {
      player.release();
    }
    if (renderErrorHandler != null){
      renderErrorHandler.setEnable(false);
    }
    PlayerLog.d(TAG, "player destroy");
  }

  /**
   * Always returns true, consuming every message, unknown codes included. obj must be a PlayItem
   * for play, a Long for seek, a Float for speed and a Boolean for fast forward.
   */
  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case PlayerEvent.TO_PLAY_VIDEO:

        PlayItem item = (PlayItem) msg.obj;
        play(item);
        break;
      case PlayerEvent.TO_START_VIDEO:
        if (player != null) {
          player.setPlayWhenReady(true);
        }
        break;
      case PlayerEvent.TO_PAUSE_VIDEO:
        if (player != null) {
          player.setPlayWhenReady(false);
        }
        break;
      // Unlike stop(), this leaves the progress handler alone; the IDLE state callback that
      // follows clears it.
      case PlayerEvent.TO_STOP_VIDEO:
        if (player != null) {
          player.stop();
        }
        break;
      case PlayerEvent.TO_DESTROY_PLAYER:
        destroy();
        break;
      case PlayerEvent.TO_SEEK_VIDEO:
        if (player != null) {
          // Unboxing cast: obj must be a Long in ms, and a null throws.
          long position = (long) msg.obj;
          player.seekTo(position);
        }
        break;
      case PlayerEvent.TO_SET_DEFINITION:
        break;
      case PlayerEvent.TO_SET_NET_LINE:
        break;
      case PlayerEvent.TO_PAUSE_PROGRESS_UPDATE:
        updateProgressHandler.removeCallbacksAndMessages(null);
        break;
      case PlayerEvent.TO_SET_SPEED:
        if (player != null) {
          // obj must be a Float; another type throws ClassCastException.
          float speed = (Float) msg.obj;
          player.setPlaybackParameters(new PlaybackParameters(speed));
        }
        break;
      case PlayerEvent.TO_SET_SURFACE:
        setDisplay();
        break;
      case PlayerEvent.TO_FAST_FORWARD:
        if (player != null){
          // A null or non-Boolean obj counts as release. Pressing sets 2x. Releasing restores the
          // speed saved in PlayerSettings, not one set through TO_SET_SPEED.
          boolean isPress = Boolean.TRUE.equals(msg.obj);
          if(isPress){
            player.setPlaybackParameters(new PlaybackParameters(2.0f));
          } else {
            player.setPlaybackParameters(new PlaybackParameters(PlayerSettings.getPlayBackSpeed(context)));
          }
        }
      default:
        break;
    }

    return true;
  }

  public long getPosition() {
    return player.getCurrentPosition();
  }

  /**
   * Narrows ExoPlayer's long millisecond duration to the int MediaPlayer signature.
   */
  @Override public int getDuration() {
    return (int) player.getDuration();
  }

  /**
   * Command codes 1000 to 1012, read as msg.what by handleMessage.
   */
  public interface PlayerEvent {
    int TO_PLAY_VIDEO = 1000;
    int TO_START_VIDEO = 1001;
    int TO_PAUSE_VIDEO = 1002;
    int TO_STOP_VIDEO = 1003;
    int TO_SEEK_VIDEO = 1004;
    int TO_SET_SURFACE = 1005; // 恢复视频画面
    int TO_PAUSE_PROGRESS_UPDATE = 1006; // 暂停进度条更新
    int TO_SET_SPEED = 1007; // 设置播放速度
    int TO_SET_DEFINITION = 1008; // 设置视频清晰度
    int TO_SET_NET_LINE = 1009; // 设置视频网路线路
    int TO_DESTROY_PLAYER = 1010; // 释放播放器
    int TO_SET_OPTION = 1011;
    int TO_FAST_FORWARD = 1012; // 设置二倍速
  }

  /**
   * Outbound codes 100 to 111 that this class puts in msg.what on eventHandler.
   */
  public interface MediaPlayerActionType {
    int ON_ERROR = 100;
    int ON_PREPARED = 101;
    int ON_CACHE_UPDATING = 102;
    int ON_COMPLETED = 103;
    int ON_RESET = 104;
    int ON_PROGRESS_CHANGE = 105;
    int ON_VIDEO_SIZE_CHANGE = 106;
    int ON_BUFFER_START = 107; // 内存开始缓存状态
    int ON_BUFFERING_UPDATE = 108; // 内存缓存进度更新
    int ON_BUFFER_END = 109; // 内存缓存状态完成
    int ON_VIDEO_START_RENDER = 110; // 第一帧绘制完成
    int ON_PLAY_WHEN_READY_CHANGE = 111;
  }
}
