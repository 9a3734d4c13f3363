// Stand-in for ExoPlayer 2.11 (not served at that API): the player. It opens the media source and reads the file
// through its DataSource on a thread of its own (a missing file or a failed request is a source error), takes the
// duration from the file's MP4 movie header ("moov/mvhd"), or from the source's extractors where it has them, and
// then plays on the clock at the set speed: position, buffering (BUFFERING while the file loads, READY with 100 % once it is in) and completion (ENDED at the duration).
// It decodes no pictures: the surface it is given stays blank.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private PlaybackParameters parameters = new PlaybackParameters(1f);
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = TIME_UNSET;
    /** The position at {@link #clockBase} (ms of media time), and the clock then. */
    private long positionBase;
    private long clockBase;
    /** Counts prepare/stop calls, so a load that finishes after them is dropped. */
    private int generation;
    private final Runnable ending = this::checkEnded;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Drops the listener, so no analytics events ever reach it, whereas ExoPlayer registers it and
     * reports to it.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
    }

    /**
     * Ignores both arguments, whereas ExoPlayer applies the attributes and, when asked, manages
     * audio focus.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    private MediaSource source;

    /** Prepares the last source again (after an error or a stop). */
    public void retry() {
        // Runs in any state and restarts at position 0, whereas ExoPlayer retries only when idle
        // or failed and keeps the position.
        if (source != null) prepare(source);
    }

    public void prepare(MediaSource source) {
        this.source = source;
        int load = ++generation;
        durationMs = TIME_UNSET;
        positionBase = 0;
        setState(Player.STATE_BUFFERING);
        new Thread(() -> {
            try {
                long duration = readDuration(source.getDataSourceFactory().createDataSource(), source);
                handler.post(() -> {
                    if (load != generation) return;
                    durationMs = duration;
                    for (Player.EventListener listener : listeners) {
                        listener.onTimelineChanged(new Timeline(), null, 0);
                    }
                    clockBase = SystemClock.elapsedRealtime();
                    setState(Player.STATE_READY);
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (load != generation) return;
                    setState(Player.STATE_IDLE);
                    for (Player.EventListener listener : listeners) {
                        listener.onPlayerError(ExoPlaybackException.createForSource(e));
                    }
                });
            }
        }, "exoplayer-stand-in-load").start();
    }

    private static long readDuration(DataSource dataSource, MediaSource source) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            dataSource.open(new DataSpec(source.getUri()));
            byte[] buffer = new byte[8192];
            for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            dataSource.close();
        }
        if (source.getExtractorsFactory() != null) {
            for (Extractor extractor : source.getExtractorsFactory().createExtractors()) {
                if (extractor.sniff(bytes.toByteArray())) return extractor.readDurationMs(bytes.toByteArray());
            }
            throw new IOException("no extractor reads " + source.getUri());
        }
        ByteBuffer file = ByteBuffer.wrap(bytes.toByteArray());
        int moov = findBox(file, 0, file.limit(), "moov");
        int mvhd = moov < 0 ? -1 : findBox(file, moov + 8, moov + file.getInt(moov), "mvhd");
        if (mvhd < 0) {
            throw new IOException("not an MP4 file: no moov/mvhd box in " + source.getUri());
        }
        int version = file.get(mvhd + 8);
        long timescale = Integer.toUnsignedLong(file.getInt(mvhd + (version == 1 ? 28 : 20)));
        long duration = version == 1 ? file.getLong(mvhd + 32) : Integer.toUnsignedLong(file.getInt(mvhd + 24));
        return duration * 1000 / timescale;
    }

    /** The offset of the first box of this type among the boxes between start and end, or -1. */
    private static int findBox(ByteBuffer file, int start, int end, String type) {
        for (int at = start; at + 8 <= end; ) {
            int size = file.getInt(at);
            String name = new String(new byte[] {file.get(at + 4), file.get(at + 5), file.get(at + 6), file.get(at + 7)});
            if (name.equals(type)) return at;
            if (size < 8) return -1;
            at += size;
        }
        return -1;
    }

    private void setState(int newState) {
        state = newState;
        handler.removeCallbacks(ending);
        if (state == Player.STATE_READY && playWhenReady) {
            handler.postDelayed(ending, (long) ((durationMs - getCurrentPosition()) / parameters.speed));
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void checkEnded() {
        if (state == Player.STATE_READY && playWhenReady && getCurrentPosition() >= durationMs) {
            rebase(durationMs);
            setState(Player.STATE_ENDED);
        } else if (state == Player.STATE_READY && playWhenReady) {
            handler.postDelayed(ending, (long) ((durationMs - getCurrentPosition()) / parameters.speed) + 1);
        }
    }

    private void rebase(long position) {
        positionBase = position;
        clockBase = SystemClock.elapsedRealtime();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        rebase(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        // Reports onPlayerStateChanged even when nothing changed, whereas ExoPlayer reports it
        // only when playWhenReady or the state differs.
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        rebase(durationMs == TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, durationMs)));
        if (state == Player.STATE_ENDED) state = Player.STATE_READY;
        // Reports a state change instead of a position discontinuity and onSeekProcessed, and a
        // seek from ENDED goes straight back to READY without buffering.
        setState(state);
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = positionBase;
        if (state == Player.STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - clockBase) * parameters.speed);
        }
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public int getBufferedPercentage() {
        return state == Player.STATE_READY || state == Player.STATE_ENDED ? 100 : 0;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        rebase(getCurrentPosition());
        // Listeners get no onPlaybackParametersChanged here, unlike in ExoPlayer.
        this.parameters = parameters;
        setState(state);
    }

    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    public void stop() {
        generation++;
        rebase(0);
        setState(Player.STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }
}
