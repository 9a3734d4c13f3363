/*
 * Bundles learn entries with optional course and banner lists so they serialize together.
 */
package com.galdefen.recite.main.home

import com.galdefen.business.course.Course
import java.io.Serializable

data class HomeEntity(
    var learn: List<HomeLearnEntity>,
    val course: List<Course>?,
    val banner: List<BannerEntity>?
) : Serializable
