/*
 * Single shared audio helper. Pronunciations play through one lazily created MediaPlayerMp3, right
 * and wrong answer sounds play through a SoundPool, and new speech recordings get their file paths
 * here. play toggles on the same source and ends the previous clip when switching to a new one. It
 * remembers the last url and completion listener so that pause and isPlaying can match later calls
 * against them. Starts, pauses and stops are announced to the registered PlayStateListeners. stop
 * and stopSound release the two players, and the next use builds them again.
 */
package com.edu.todo.ielts.business.vocabulary.lesson;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.edu.todo.ielts.business.vocabulary.MediaPlayerMp3;
import com.edu.todo.ielts.business.vocabulary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceHelper {

    private static final int MAX_SOUND_POOL_STREAMS = 4;
    private static final int NORMAL_PRIORITY = 10;

    private SoundPool soundPool;
    private MediaPlayerMp3 mPlayer;
    /**
     * Url of the last play call, compared against later play, pause and isPlaying calls.
     */
    private String mPreSource;
    /**
     * Completion listener of the last play call. It is told the clip is complete when another url
     * interrupts it, and it decides how a forced pause stops the player.
     */
    private MediaPlayerMp3.OnCompleteListener mPreCompleteListener;

    /**
     * Path last returned by provideSpeechRecordPath, shared by every caller; null until that
     * method first runs.
     */
    private static String speechRecordPath;

    public void enablePlay(boolean enablePlay) {
        if (mPlayer != null) {
            mPlayer.enablePlay(enablePlay);
        }
    }

    public interface PlayStateListener {
        void onPlayStateChanged(boolean playing);
    }

    public void addPlayStateListener(PlayStateListener playStateListener) {
        if (playStateListeners == null) {
            playStateListeners = new ArrayList<>();
        }
        this.playStateListeners.add(playStateListener);
    }

    public void removePlayStateListener(PlayStateListener playStateListener) {
        if (playStateListeners != null) {
            playStateListeners.remove(playStateListener);
        }
    }

    private List<PlayStateListener> playStateListeners;

    private VoiceHelper() {
    }

    /**
     * Holder is initialised only when get first touches it, so the single instance is created
     * lazily and only once.
     */
    private static class Holder {
        public static VoiceHelper INSTANCE = new VoiceHelper();
    }

    public static VoiceHelper get() {
        return Holder.INSTANCE;
    }

    public void play(Context context, String url) {
        play(context, url, null);
    }

    /**
     * Chooses by player state. With no player, one is created and the url is prepared. While
     * playing, the same url pauses and a different url switches. When stopped, a different url is
     * prepared, the same prepared url resumes, and any other case prepares it again.
     */
    public void play(Context context, String url, MediaPlayerMp3.OnCompleteListener completeListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayerMp3(context);
            mPlayer.setOnlyPlay(true);
            mPlayer.mediaPrepare(url);
            onPlayStateChange(true);
        } else if (mPlayer.isPlaying()) {
            // The same url while playing acts as a pause toggle: two taps on one word play it and
            // then pause it.
            if (!TextUtils.equals(mPreSource, url)) {
                // The interrupted clip will not finish on its own, so its listener is told it is
                // complete before the switch.
                if (mPreCompleteListener != null) {
                    mPreCompleteListener.complete();
                }
                mPlayer.prepareOther();
                mPlayer.mediaPrepare(url);
                onPlayStateChange(true);
            } else {
                mPlayer.pauseOnly();
                onPlayStateChange(false);
            }
        } else if (!TextUtils.equals(mPreSource, url)) {
            mPlayer.prepareOther();
            mPlayer.mediaPrepare(url);
            onPlayStateChange(true);
        } else if (mPlayer.isPrepared()) {
            mPlayer.start();
            onPlayStateChange(true);
        } else {
            mPlayer.prepareOther();
            mPlayer.mediaPrepare(url);
            onPlayStateChange(true);
        }

        // This runs after every branch, so this call's listener replaces the old one and will be
        // the one completed by the next switch.
        mPlayer.enablePlay(true);
        mPreCompleteListener = completeListener;
        mPlayer.setOnCompleteListener(completeListener);
        mPreSource = url;
    }

    private void onPlayStateChange(boolean playing) {
        // Null entries are skipped; with no listener registered, nothing happens.
        List<PlayStateListener> tmpPlayStateListeners = playStateListeners;
        if (tmpPlayStateListeners != null) {
            for (PlayStateListener playStateListener : tmpPlayStateListeners) {
                if (playStateListener == null) continue;
                playStateListener.onPlayStateChanged(playing);
            }
        }
    }

    /**
     * True only while the player is playing this exact url; a different url or no player gives
     * false.
     */
    public boolean isPlaying(String url) {
        if (!TextUtils.equals(url, mPreSource)) return false;
        return mPlayer != null && mPlayer.isPlaying();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void pause(String url) {
        pause(url, false);
    }

    /**
     * forceStop ignores the url: with no completion listener the player is stopped, and with one
     * it is only paused. Without forceStop, only the current url is paused. Listeners hear false
     * in every case, even when nothing was paused.
     */
    public void pause(String url, boolean forceStop) {
        if (mPlayer != null) {

            if (forceStop) {
                if (mPreCompleteListener == null) {
                    mPlayer.stopOnly();
                } else {
                    mPlayer.pauseOnly();
                }
            } else if (TextUtils.equals(url, mPreSource)) {
                mPlayer.pauseOnly();
            }
        }
        onPlayStateChange(false);
    }

    public void stop() {
        if (mPlayer != null) {
            // Releasing drops the player; the next play builds a new one and announces the start.
            mPlayer.release();
            mPlayer = null;
        }
        onPlayStateChange(false);
    }

    /**
     * Id of the most recently requested sample; the load-complete callback plays this id.
     */
    int soundPoolId;

    public void playAnswerSound(boolean right) {
        if (soundPool == null) {
            // A pool of up to four streams, created once and reused until stopSound.
            soundPool = new SoundPool(MAX_SOUND_POOL_STREAMS,
                    AudioManager.STREAM_MUSIC, 100);
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;

            // load is asynchronous, so the sound is played from the load-complete callback rather
            // than straight after load returns.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundPoolId, 1.0f, 1.0f, NORMAL_PRIORITY, 0, 1.0f);
                }
            });
        }
        if (right) {
            // Each answer loads its sample again and records the id that the callback will play.
            soundPoolId = soundPool.load(Utils.getApp(), R.raw.answer_right, 1);
        } else {
            soundPoolId = soundPool.load(Utils.getApp(), R.raw.answer_wrong, 1);
        }
    }

    public void stopSound() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Builds a fresh name per call from the current time, such as record_ plus the milliseconds
     * plus .wav, in a speech folder under the external cache. It falls back to the internal cache
     * when no external cache is available and creates the folder if it is missing. The file itself
     * is not created here.
     */
    public static String provideSpeechRecordPath() {
        File cacheDir = Utils.getApp().getExternalCacheDir();
        String dir = (cacheDir == null ? Utils.getApp().getCacheDir() : cacheDir).getAbsolutePath()
                + File.separator + "speech";
        File speechDir = new File(dir);
        if (!speechDir.exists()) {
            speechDir.mkdirs();
        }

        String name = "record_" + System.currentTimeMillis() + ".wav";
        speechRecordPath = new File(speechDir, name).getAbsolutePath();
        return speechRecordPath;
    }

    public static String getSpeechRecordPath() {
        return speechRecordPath;
    }

}
