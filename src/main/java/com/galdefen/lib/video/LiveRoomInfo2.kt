/*
 * Declares a read-only data class in which only picbk may be null, and start, end and now are
 * Long.
 */
package com.galdefen.lib.video

data class LiveRoomInfo2(
    val classname: String,
    val end: Long,
    val name: String,
    val now: Long,
    val picbk: String?,
    val roomid: String,
    val start: Long,
    val userid: String,
    val viewertoken: String
)
