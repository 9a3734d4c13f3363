package com.galdefen.android.audiorecorder;

import androidx.core.math.MathUtils;

class PcmDbUtil {

    /**
     * 计算音频数据的声音大小
     *
     * @param buffer  buffer
     * @param readLen readLen
     * @return float
     */
    public static float getPcmDB(byte[] buffer, int readLen) {
        double sum = 0;
        // Samples are 2 bytes each. With two channels, the samples of both channels are averaged
        // together.
        for (int i = 0; i < readLen; i += 2) {
            short curSample = byte2short(buffer, i);
            sum += Math.abs(curSample);
        }
        // On empty input, readLen/2 is 0 and the mean becomes NaN. db then stays 0 and the result
        // ends as 0.
        int db = 0;
        double amplitude = sum / (readLen / 2);
        if (amplitude > 0) {
            // For example, a mean absolute value of 1000 gives 60 dB, then (60-60)*4 = 0. A value
            // of 10000 gives 80 dB, which maps to 80.
            db = (int) (20.0 * Math.log10(amplitude));
        }
        // 减去 60db 后增益 4倍
        return getSafeValue((db - 60f) * 4f);
    }

    /**
     * 计算DB（均方根）
     */
    public static float getPcmDB2(byte buffer[], int readLen) {
        double sum = 0;
        for (int i = 0; i < readLen; i += 2) {
            // Dividing by 32768 scales samples to full scale, from -1 to just under 1.
            double curSample = byte2short(buffer, i) / 32768.0;
            sum += Math.pow(Math.abs(curSample), 2);
        }
        double gain = Math.sqrt(sum / (readLen / 2));
        return getSafeValue((float) (20.0 * Math.log10(gain)));
    }

    /**
     * 计算DB（平均功率）
     */
    public static float getPcmDB3(byte buffer[], int readLen) {
        double sum = 0;
        for (int i = 0; i < readLen; i += 2) {
            double curSample = byte2short(buffer, i);
            sum += Math.pow(Math.abs(curSample), 2);
        }
        // This is the mean square, not a root. 10*log10 of it equals 20*log10 of the RMS, so a
        // mean square of 1e6 gives 60.
        double rms = sum / (readLen / 2);
        return getSafeValue((float) (10.0 * Math.log10(rms)));
    }

    public static float getSafeValue(float value) {
        // Non-positive, infinite and NaN values all map to 0, so an empty buffer reports 0. Other
        // values are capped at 100.
        if (value <= 0 || Float.isInfinite(value) || Float.isNaN(value)) {
            return 0.f;
        }
        return MathUtils.clamp(value, 0f, 100f);
    }

    /* 多通道中，数据读取以两个Byte为一个单位，
    LL（两个Byte的意思）表示第一通道采集的音频数据，RR表示第二通道采集的音频数据。两种情况如下：
    单通道
    LL  LL  LL  LL  LL  LL ……
    双通道
    LLRR  LLRR  LLRR……*/
    public static short byte2short(byte[] bData, int offset) {
        short shortVal = 0;
        for (int i = 1; i >= 0; i--) {
            // Little-endian: the byte at offset is the low byte and the next one is the high byte.
            shortVal = (short) (shortVal << 8);
            shortVal = (short) (shortVal | (bData[i + offset] & 0xff));
        }
        return shortVal;
    }

}
