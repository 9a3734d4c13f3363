/*
 * Declares a data class of eight String properties, all declared var so each can be reassigned
 * after construction.
 */
package com.galdefen.lib.video

data class LiveRoomInfo(
    var intouducepic: String,
    var roomid: String,
    var stat: String,
    var teachername: String,
    var teacherurl: String,
    var userid: String,
    var videourl: String,
    var viewertoken: String
)
