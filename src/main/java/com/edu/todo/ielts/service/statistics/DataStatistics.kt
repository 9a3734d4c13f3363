/*
 * Gives the app one analytics entry point through the shared instance. It starts as LogOnly and
 * changes when another subclass is assigned to it. LogOnly writes each call to the debug log under
 * one tag and sends nothing.
 */
package com.edu.todo.ielts.service.statistics

import com.google.gson.JsonObject
import timber.log.Timber

/**
 * App-wide analytics events. The analytics SDK sets [instance] at start (SensorDataSDk); until then events only go
 * to the log.
 */
abstract class DataStatistics {

    abstract fun getAnonymousId(): String

    abstract fun track(eventName: String, properties: JsonObject?)

    abstract fun trackViewScreen(properties: JsonObject?)

    /** trackStart, trackPause, trackResume and trackEnd with the same eventName time one event. */
    abstract fun trackStart(eventName: String)

    abstract fun trackEnd(eventName: String, properties: JsonObject?)

    abstract fun trackPause(eventName: String)

    abstract fun trackResume(eventName: String)

    companion object {
        private const val LOG_TAG = "DataStatistics"

        // Volatile, so a replacement set on one thread is seen by callers on other threads. The
        // getter is renamed to instance so that its JVM name does not clash with getInstance().
        @Volatile
        var instance: DataStatistics = LogOnly()
            @JvmName("instance") get

        @JvmStatic
        fun getInstance(): DataStatistics = instance
    }

    private class LogOnly : DataStatistics() {
        override fun getAnonymousId(): String = ""

        override fun track(eventName: String, properties: JsonObject?) {
            Timber.tag(LOG_TAG).d("track $eventName $properties")
        }

        override fun trackViewScreen(properties: JsonObject?) {
            Timber.tag(LOG_TAG).d("trackViewScreen $properties")
        }

        override fun trackStart(eventName: String) {
            Timber.tag(LOG_TAG).d("trackStart $eventName")
        }

        override fun trackEnd(eventName: String, properties: JsonObject?) {
            Timber.tag(LOG_TAG).d("trackEnd $eventName $properties")
        }

        override fun trackPause(eventName: String) {
            Timber.tag(LOG_TAG).d("trackPause $eventName")
        }

        override fun trackResume(eventName: String) {
            Timber.tag(LOG_TAG).d("trackResume $eventName")
        }
    }
}
