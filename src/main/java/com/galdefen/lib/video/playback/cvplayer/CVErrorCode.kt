package com.galdefen.lib.video.playback.cvplayer

/**
 * What the player shows for the error codes of a replay that could not be played: 10 the play URL
 * (BokeccPlayUrlLoader), 100 the room (BokeccLiveRecordLoader), 105 the replay's details from the app's
 * server, -1 reading the video.
 */
class CVErrorCode {
    companion object {
        fun getErrorMessage(errorCode: Int): String = when (errorCode) {
            10 -> "获取播放地址失败，请重试"
            100 -> "获取直播间信息失败，请重试"
            105 -> "获取回放信息失败，请重试"
            -1 -> "网络异常，请检查网络后重试"
            else -> "播放出错($errorCode)，请重试"
        }
    }
}
