/*
 * Holds one course's display and sale details as a mutable record; only id, name and picbk must be
 * given, while every other field defaults to null, or 0 for the two Int counts.
 */
package com.galdefen.business.course

/**
 * The generated equals, hashCode and copy use every constructor field, including the introducepics
 * list, so editing any var changes equality and the hash of an instance already stored as a map
 * key.
 */
data class CourseIntro(
    var courseid: String? = null, // id
    var coursetype: String? = null,
    var discountPrice: String? = null,
    var goodsSynopsis: String? = null,
    var id: Int,
    var limitsale: String? = null, // 是否限购
    var masterGraphPc: String? = null,
    var name: String,
    var picbk: String,
    var priceStr: String? = null,
    var showCourseTimesinfo: String? = null, // 是否有报名时间限制
    var sold: String? = null, // 是否售罄
    var studyNum: String? = null, // 学习人数
    var trylistentime: Int = 0, // 时长
    var type: String? = null,
    var commentAmazing: String? = null,
    var shareUrl: String? = null,
    var showName: String? = null,
    var introducepics: MutableList<String>? = null,
    var showNum: Int = 0,
)
