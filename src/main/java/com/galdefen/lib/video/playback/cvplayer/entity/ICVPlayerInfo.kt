/*
 * Describes a playable item's viewing permission: a role type drawn from three constants, plus how
 * far a viewer with limited permission may watch.
 */
package com.galdefen.lib.video.playback.cvplayer.entity

import androidx.annotation.IntDef

/**
 * 播放信息
 */
interface ICVPlayerInfo :
    ICVPlayId {
    /**
     * Source-only marker that lets lint check that roleType holds one of the three companion
     * constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ROLE_TYPE_DISABLE, ROLE_TYPE_ENABLE, ROLE_TYPE_LIMIT_TIME)
    annotation class RoleType

    // 有限权限时可观看到的位置
    val limitWatchPosition: Long

    // 观看权限类型
    @get:RoleType
    val roleType: Int

    companion object {
        // 无权限
        const val ROLE_TYPE_DISABLE = -1

        // 有权限观看
        const val ROLE_TYPE_ENABLE = 0

        // 有限权限，可以限制播放时长
        const val ROLE_TYPE_LIMIT_TIME = 1
    }
}
