package com.galdefen.lib.video.live

/** What the live room shows; onlineNumShow == 1 shows the viewer count. */
data class LiveDisplayResp(val displayConfig: DisplayConfig?) {
    data class DisplayConfig(val onlineNumShow: Int)
}
