/*
 * Collects learning spans through one shared instance. resetStartLearnTime sets the open start
 * time and clamps negative numbers to "0". startScrollVideo appends a log from that start to the
 * given time, but only when a start is set. The start is not cleared afterwards, so repeated calls
 * record several logs with the same start. clearAllRecord empties the logs and blanks the start.
 */
package com.galdefen.lib.video.manage

import timber.log.Timber

class LearnTimeManager {

    var learnLogs: MutableList<LearnLog> = mutableListOf()
    private var startLearnTime = ""

    companion object {
        /**
         * The instance is created on first access, and the lazy initializer is not synchronized.
         */
        val sInstance: LearnTimeManager by lazy(LazyThreadSafetyMode.NONE) { LearnTimeManager() }
    }

    private fun recordLearnLog(startTime: String, endTime: String) {
        learnLogs.add(LearnLog(startTime, endTime))
    }

    fun clearAllRecord() {
        Timber.tag("chen").d("清空")
        learnLogs = mutableListOf()
        resetStartLearnTime("")
    }

    fun startScrollVideo(time: String) {
        if (startLearnTime.isNotBlank()) {
            // Only a leading "-" is checked here, and the text is not parsed, so "-12" is stored
            // as "0".
            val endTime = if (time.startsWith("-")) {
                "0"
            } else {
                time
            }
            recordLearnLog(startLearnTime, endTime)
        }
    }

    fun removeLearnLog(removeLogs: List<LearnLog>) {
        // This is list equality, so the lists must hold equal logs in the same order. When that
        // holds, everything is removed.
        if (learnLogs == removeLogs) {
            learnLogs.removeAll(removeLogs)
        }
    }

    fun resetStartLearnTime(time: String) {
        this.startLearnTime = if (time.isNotBlank()) {
            // Non-blank text must parse as a Long, or toLong throws NumberFormatException. For
            // example, "-5" is stored as "0" and "30" stays "30".
            if (time.toLong() < 0) {
                "0"
            } else {
                time
            }
        } else {
            time
        }

    }
}
