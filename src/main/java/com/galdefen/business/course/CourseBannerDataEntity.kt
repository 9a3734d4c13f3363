/*
 * Banner page: a total count plus a mutable list of items.
 */
package com.galdefen.business.course

data class CourseBannerDataEntity(val total:Int,val items:MutableList<CourseBannerItemEntity>)
