/*
 * Sends the named event through DataStatistics only the first time a key, or without a key an
 * equal JsonObject, is seen; sent properties and keys stay recorded for the instance's lifetime.
 */
package com.edu.todo.ielts.service.statistics

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

class AvoidDuplicateEvent(val eventName: String) {

    private val saveProperties: MutableList<JsonObject> = CopyOnWriteArrayList()
    private val keySet : MutableSet<String> = CopyOnWriteArraySet()

    fun track(properties: JsonObject, key : String? = null) {
        // With a key, duplicates are detected by key; otherwise by the properties themselves
        if (key != null && keySet.contains(key)|| key ==null && saveProperties.contains(properties)) {
            Timber.tag(TAG).i("eventName:${eventName} trackRemoveDuplicate ignore")
        } else {
            DataStatistics.getInstance().track(eventName, properties)
            // Properties are stored even when a key was given, so a later keyless call with equal
            // properties is also ignored.
            saveProperties.add(properties)
            key?.let { keySet.add(it) }
            Timber.tag(TAG).i("eventName:${eventName} trackRemoveDuplicate tracked")
        }
    }

    companion object {
        private const val TAG: String = "AvoidDuplicateEvent"
    }

}
