package com.galdefen.android.audiorecorder;

/**
 * Records audio into a file, up to a maximum length. Listener callbacks run on the main thread.
 */
public interface AudioRecorder {

    boolean isRecording();

    /**
     * @param filePath the file to write
     * @param maxMs    recording stops by itself after this many milliseconds
     */
    void startRecord(String filePath, int maxMs, RecordListener listener);

    /** Stops and keeps the file; the listener gets onRecordCompleted. */
    void stopRecord();

    /** Stops without a completion callback. */
    void cancel();

    interface RecordListener {
        void onStartRecord();

        void onTimeTick(long currentDurationMill);

        /**
         * @param timeEnd true when the maximum length was reached
         */
        void onRecordCompleted(long recordDuration, boolean timeEnd);

        /** Loudness, 0 to 100. */
        void onVolumeChange(float volume);

        void onException(String message);
    }
}
