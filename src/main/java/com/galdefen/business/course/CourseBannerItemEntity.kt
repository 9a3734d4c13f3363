/*
 * One banner item; every field, including its params, is non-null.
 */
package com.galdefen.business.course

data class CourseBannerItemEntity(val param:CourseBannerParams,val hurl:String,val picbk:String,val name:String,val type:String,val courseId:String)
