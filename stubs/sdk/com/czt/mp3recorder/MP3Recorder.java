// Stand-in for MP3Recorder (com.czt.mp3recorder), whose MP3 encoder is native code (LAME) and is not served.
// It records as the library does, 16-bit mono PCM at 44.1 kHz from the microphone through AudioRecord on a
// thread of its own, and writes what it got to the file: as WAV (a RIFF header before the samples), since no MP3
// encoder can be had here. MediaPlayer plays it all the same.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;

    private final File file;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file (emptied first); a second call while recording does nothing. */
    public void start() throws IOException {
        if (recording) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.setLength(0);
        out.write(new byte[HEADER_SIZE]);
        audioRecord.startRecording();
        recording = true;
        thread = new Thread(() -> {
            short[] samples = new short[Math.max(bufferSize / 2, 1024)];
            ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            try {
                while (recording) {
                    int read = audioRecord.read(samples, 0, samples.length);
                    bytes.clear();
                    for (int i = 0; i < read; i++) {
                        bytes.putShort(samples[i]);
                    }
                    out.write(bytes.array(), 0, bytes.position());
                }
                out.seek(0);
                out.write(header((int) out.length() - HEADER_SIZE));
                out.close();
            } catch (IOException e) {
                Log.e("MP3Recorder", "cannot write the recording to " + file, e);
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        }, "MP3Recorder");
        thread.start();
    }

    /** Stops recording; the file is complete when this returns. */
    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static byte[] header(int dataSize) {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        return header.array();
    }
}
