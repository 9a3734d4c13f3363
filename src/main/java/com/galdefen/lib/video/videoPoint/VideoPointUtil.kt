/*
 * Formats point times and picks a tag icon. getFormatTime gives Chinese hour, minute and second
 * text, and ms2MS gives mm:ss with hours folded into minutes. getTagIcon maps two known tag texts
 * to their own drawables.
 */
package com.galdefen.lib.video.videoPoint

import com.galdefen.lib.video.R
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

object VideoPointUtil {
    /**
     * Example: 3,725,000 ms is 3725 s, giving 1时2分5秒. Zero or negative input gives an empty
     * string.
     */
    fun getFormatTime(millis: Long): String {
        if (millis <= 0) return ""
        if (millis > TimeUnit.DAYS.toMillis(1)) {
            return "大于1天"
        }
        val seconds = millis / 1000
        val  hours = seconds / 3600
        val minutes = seconds / 60 % 60
        val second = seconds % 60
        return if (hours > 0) {
            "${hours}时${minutes}分${second}秒"
        } else {
            "${minutes}分${second}秒"
        }
    }

    fun ms2MS(millisecond:Long):String{
        // Example: 3,725,000 ms gives 1 h, 2 min and 5 s, printed as "62:05". Out-of-range input
        // gives "00:00".
        if (millisecond <=0 || millisecond>=24*60*60*1000){
            return "00:00"
        }else{
            val seconds:Long = millisecond/1000
            val finalSeconds = seconds %60
            val minutes= seconds/60 %60
            val hours = seconds/3600
            val formatter =  Formatter(StringBuilder(), Locale.getDefault()) ;//格式话时分秒
            return if (hours > 0) {
                formatter.format("%02d:%02d",minutes+hours*60,finalSeconds).toString()
            } else {
                formatter.format("%02d:%02d",minutes,finalSeconds).toString()
            }
        }
    }

    fun getTagIcon(tag:String):Int{
        return when(tag){
            "没听懂"-> R.drawable.video_point_button1
            "很重要"-> R.drawable.video_point_button2
            else -> R.drawable.video_point_button3
        }
    }
}
