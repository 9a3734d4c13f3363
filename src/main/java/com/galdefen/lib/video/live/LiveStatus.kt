/*
 * Two-state flag for the phase a live room is in.
 */
package com.galdefen.lib.video.live

enum class LiveStatus {
    PREPARE,
    NORMAL
}
