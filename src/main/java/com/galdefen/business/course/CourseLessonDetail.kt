/*
 * Mutable holder pairing header fields with an optional list of DataBean entries in data.
 */
package com.galdefen.business.course

/**
 * Seven nullable strings have no default, so every caller must pass them, even as null; ints
 * default to zero.
 */
data class CourseLessonDetail(
    var bname: String?,
    var hname: String?,
    var id: Int = 0,
    var lessonsubtitle: String?,
    var lessontitle: String?,
    var liveid: Int = 0,
    var name: String?,
    var pic: String?,
    var showname: String?,
    var showstate: Int = 0,
    var timeinfo: String? = null,
    var data: List<DataBean>? = null,
    var viewnode: Int = 0,
    var jumpPath: String? = null
) {
}
