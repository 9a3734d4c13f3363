package com.galdefen.business.course

/**
 * 分类
 */
data class CourseCategoryEntity(
 val data:MutableList<CourseListItemEntity>,
 val more:Boolean,
 val pageIndex:Int,
 val pageSize:Int,
 val showMore:Int,
 val total:Int,
 val name:String,
 val typeId:Int
)
