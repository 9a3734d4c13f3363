/*
 * Mutable Serializable result holder with status, ranking text, two image URLs and a count, all
 * defaulted.
 */
package com.edu.todo.ielts.business.vocabulary.bean

import java.io.Serializable

data class ResultPart(
    var status: Int = 0,
    var ranking: String? = null,//排名显示话术
    var cartoon_url: String? = null,//卡通图
    var idiom_url: String? = null,
    var count: Int = 0

) : Serializable
