/*
 * Mutable record used as the element type of CourseLessonDetail.data.
 */
package com.galdefen.business.course

/**
 * Every field has a default, so DataBean() builds an entry of zeros and nulls.
 */
data class DataBean(
    var id: Int = 0,
    var liveid: Int = 0,
    var name: String? = null,
    var number: String? = null,
    var state: Int = 0,
    var statename: String? = null,
    var subtitle: String? = null,
    var teachername: String? = null,
    var viewnode: Int = 0
)
