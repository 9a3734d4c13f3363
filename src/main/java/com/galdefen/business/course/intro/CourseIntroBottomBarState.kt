/*
 * A bar state builds the view that changeState places into the container.
 */
package com.galdefen.business.course.intro

import android.view.View

interface CourseIntroBottomBarState {
    fun refreshLayout():View
}
