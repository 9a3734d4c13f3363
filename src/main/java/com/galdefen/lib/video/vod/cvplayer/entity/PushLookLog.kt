/*
 * A serializable holder for one flag, pushLog, which defaults to true.
 */
package com.galdefen.lib.video.vod.cvplayer.entity

import java.io.Serializable

class PushLookLog(var pushLog: Boolean = true) : Serializable
