/*
 * ARouter route strings; WebPageAction routes to PATH_WEB_ACTIVITY.
 */
package com.galdefen.recite.service.router

object PathProvider {
    const val PATH_HOME_MAIN_FRAGMENT = "/home/home"

    const val PATH_WEB_ACTIVITY = "/web/activity"

    const val PATH_COURSE_LIVE_DETAIL = "/course/detail"
}
