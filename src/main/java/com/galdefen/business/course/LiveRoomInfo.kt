/*
 * Carries a live room's id, status, teacher name and pictures, user id, viewer token and video
 * URL, all as mutable non-null strings.
 */
package com.galdefen.business.course

data class LiveRoomInfo(
                        var intouducepic: String,
                        var roomid: String,
                        var stat: String,
                        var teachername: String,
                        var teacherurl: String,
                        var userid: String,
                        var videourl: String,
                        var viewertoken: String)
