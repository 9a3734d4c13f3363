package com.edu.todo.ielts.business.vocabulary.bean

/**
 * 数据协议中分页数据信息
 */
data class PageMeta(
    var current_page: Int = 1,
    var per_page: Int = 10,
    var has_more: Boolean = true,
    var score: Float? = null,
    var learned_count: Int? = null,
    var status: Int? = null,
    var time: Int? = null,
    var rate: String? = null,
    var ranking: String? = null,
    var title: String? = null
)
