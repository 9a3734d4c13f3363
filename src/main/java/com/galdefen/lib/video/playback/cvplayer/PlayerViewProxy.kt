/*
 * Forwards every IPlayerView call to the wrapped view, so subclasses override only what they
 * change.
 */
package com.galdefen.lib.video.playback.cvplayer

internal open class PlayerViewProxy(playerView: IPlayerView) : IPlayerView by playerView {

}
