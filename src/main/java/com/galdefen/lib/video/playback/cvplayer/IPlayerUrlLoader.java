/*
 * Resolves a video id, client id and token into a PlayUrl, or throws LoadUrlException on failure.
 */
package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.bokecc.LoadUrlException;

public interface IPlayerUrlLoader {
    /**
     * 获取播放地址
     *
     * @throws LoadUrlException 加载异常
     */
    PlayUrl getPlayUrl(String videoId, String clientId, String token) throws LoadUrlException;

}
