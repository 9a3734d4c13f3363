/*
 * Formats a millisecond count as zero-padded minutes and seconds without wrapping minutes into
 * hours, so 125000 gives "02:05".
 */
package com.galdefen.lib.video.vod.legacy;

class TimeUtil {

    public static String getFormatTime(long mcs) {
        long seconds = mcs / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        return getFillZero(minute) + ":" + getFillZero(second);
    }

    public static String getFillZero(long time) {
        if (time < 10) {
            return "0" + time;
        }

        return String.valueOf(time);
    }
}
