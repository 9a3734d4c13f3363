package com.galdefen.business.course.courseDetail

/**
 * 课程详情列表项，type 为条目类型
 */
internal sealed class BaseItem(val type: Int)
