/*
 * Sends an AppButtonClick event, writing page_title and button_name into the caller's JsonObject
 * in place, or into a new one when null is passed.
 */
package com.edu.todo.ielts.service.statistics

import com.google.gson.JsonObject

class ButtonClickEvent(private val pageTitle: String) {


    @JvmOverloads
    fun track(buttonName: String,jsonObject: JsonObject? = JsonObject()) {
        DataStatistics.getInstance().track("AppButtonClick", (jsonObject?:JsonObject())
            .also {
                it.addProperty("page_title",pageTitle)
                it.addProperty("button_name",buttonName)
            })
    }

}
