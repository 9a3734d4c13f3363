/*
 * Builds RIFF/WAVE header bytes for PCM audio and writes them over the start of a file.
 * generateWavFileHeader narrows the channel and bit counts to short and passes them to WavHeader.
 * WavHeader derives the byte rate, block align and data size from those values. getHeader then
 * joins every field through ByteUtils. writeHeader overwrites only the beginning of the file, so a
 * header whose sizes are computed later can be put in front of samples that are already written.
 */
package com.galdefen.android.audiorecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 音频帮助类
 */
class WavUtil {

    private static final String TAG = "WavUtil";

    /**
     * Holds the values of one header: the chunk ids, chunk size and audio format are fixed, and
     * the rest come from the constructor.
     */
    public static class WavHeader {

        // WAV 文件的标识
        final String   riffChunkId   = "RIFF";
        final String   riffType      = "WAVE";
        final String   formatChunkId = "fmt ";
        final String   dataChunkId   = "data";
        // -- RIFF块描述 --
        // RIFF块大小
        int riffChunkSize;
        // -- fmt块描述 --
        final int   formatChunkSize = 16;
        // 音频格式（PCM）
        final short audioFormat     = 1;
        // 声道数
        short channels;
        // 采样率
        int sampleRate;
        // 音频数据传输速率
        int byteRate;
        // 每次采样需要的字节数（通道数 * (音频位数 / 8)）
        short blockAlign;
        // 采样位数
        short sampleBits;
        // -- data块描述 --
        // 实际音频数据的长度（riffChunkSize - 36字节）
        int dataChunkSize;


        WavHeader(int riffChunkSize, int sampleRate, short channels, short sampleBits) {
            this.riffChunkSize = riffChunkSize;
            this.channels = channels;
            this.sampleRate = sampleRate;
            // For 44100 Hz, 16 bits and 2 channels this gives 44100*16/8*2 = 176400 bytes per
            // second, and blockAlign is 2*16/8 = 4. The arithmetic is integer, so a bit count not
            // divisible by 8 is truncated, for example 12 bits mono gives 12/8 = 1.
            this.byteRate = sampleRate * sampleBits / 8 * channels;
            this.blockAlign = (short) (channels * sampleBits / 8);
            this.sampleBits = sampleBits;
            // The riffChunkSize passed in decides both size fields, and the data size is always 36
            // less.
            this.dataChunkSize = riffChunkSize - 36;
        }

        /**
         * Appends the fields in the fixed order of the RIFF, fmt and data chunks. Readers locate
         * each field by its position, so reordering these lines corrupts the file.
         */
        public byte[] getHeader() {
            byte[] result = ByteUtils.toBytes(riffChunkId);
            result = ByteUtils.merger(result, ByteUtils.toBytes(riffChunkSize));
            result = ByteUtils.merger(result, ByteUtils.toBytes(riffType));
            result = ByteUtils.merger(result, ByteUtils.toBytes(formatChunkId));
            result = ByteUtils.merger(result, ByteUtils.toBytes(formatChunkSize));
            result = ByteUtils.merger(result, ByteUtils.toBytes(audioFormat));
            result = ByteUtils.merger(result, ByteUtils.toBytes(channels));
            result = ByteUtils.merger(result, ByteUtils.toBytes(sampleRate));
            result = ByteUtils.merger(result, ByteUtils.toBytes(byteRate));
            result = ByteUtils.merger(result, ByteUtils.toBytes(blockAlign));
            result = ByteUtils.merger(result, ByteUtils.toBytes(sampleBits));
            result = ByteUtils.merger(result, ByteUtils.toBytes(dataChunkId));
            return ByteUtils.merger(result, ByteUtils.toBytes(dataChunkSize));
        }
    }


    /**
     * 生成wav文件头
     *
     * @param riffChunkSize  RIFF块大小
     * @param sampleRate     采样率
     * @param channels       声道数
     * @param sampleBitCount 采样位数
     * @return wav文件头数据byte[]
     */
    public static byte[] generateWavFileHeader(int riffChunkSize,
        int sampleRate, int channels, int sampleBitCount) {
        WavHeader wav = new WavHeader(riffChunkSize, sampleRate, (short) channels,
            (short) sampleBitCount);
        return wav.getHeader();
    }

    /**
     * 写wav文件头信息
     *
     * @param filePath 文件路径
     * @param header   wav文件头信息
     */
    public static void writeHeader(File filePath, byte[] header) throws IOException {
        RandomAccessFile wavRaf = null;
        try {
            wavRaf = new RandomAccessFile(filePath, "rw");
            // Writing at offset zero in "rw" mode replaces only the leading bytes and keeps the
            // data already written after them; if the file does not exist, it is created.
            wavRaf.seek(0);
            wavRaf.write(header);
            wavRaf.close();
        } finally {
            if (wavRaf != null) {
                try {
                    wavRaf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
