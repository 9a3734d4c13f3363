// Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechEvaluator). Scoring is done by the iFlytek cloud service, which is
// not here: an evaluation takes its parameters and audio, and when the audio ends it reports onError
// (ERROR_NO_SERVICE) on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    public static final int ERROR_NO_SERVICE = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private EvaluatorListener listener;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        // Never calls the InitListener, which the iFlytek SDK notifies with its init code.
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public synchronized boolean isEvaluating() {
        return listener != null;
    }

    public synchronized int startEvaluating(String text, String params, EvaluatorListener listener) {
        if (this.listener != null) {
            return 1;
        }
        // The text and params arguments are not used.
        this.listener = listener;
        audio.reset();
        mainHandler.post(listener::onBeginOfSpeech);
        return 0;
    }

    public synchronized boolean writeAudio(byte[] buffer, int offset, int length) {
        if (listener == null) {
            return false;
        }
        audio.write(buffer, offset, length);
        return true;
    }

    public synchronized void stopEvaluating() {
        final EvaluatorListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        final int bytes = audio.size();
        mainHandler.post(() -> {
            current.onEndOfSpeech();
            current.onError(new SpeechError(ERROR_NO_SERVICE,
                    "speech evaluation service not available (" + bytes + " bytes of audio received)"));
        });
    }

    public synchronized void cancel() {
        listener = null;
        audio.reset();
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
