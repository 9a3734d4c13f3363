package com.galdefen.lib.video.vod.cvplayer.event

/**
 * 标记目标任务看过
 *
 * @param pointCode 目标点的code
 */
class PointWatchChangeEvent(val pointCode:String)
