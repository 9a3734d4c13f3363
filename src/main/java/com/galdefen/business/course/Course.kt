/*
 * Java-serializable course value; intro, picbk and labelUrl may be null, and only picbk has a
 * default.
 */
package com.galdefen.business.course

import java.io.Serializable

data class Course(
    val intro: String?,
    val name: String,
    val picbk: String? = null,
    val id: Int,
    val dateRange: String,
    val labelUrl: String?,
    val labels: List<String>,
    val hurl: String,
    val showNum: Int
) :
    Serializable
