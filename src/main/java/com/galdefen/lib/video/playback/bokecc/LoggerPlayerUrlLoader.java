/*
 * Wraps another IPlayerUrlLoader and logs the id, the elapsed time and the resulting URL of each
 * successful load.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.IPlayerUrlLoader;
import com.galdefen.lib.video.playback.cvplayer.Logger;

public class LoggerPlayerUrlLoader implements IPlayerUrlLoader {

    private final IPlayerUrlLoader playerUrlLoader;
    private final Logger logger;

    public LoggerPlayerUrlLoader(IPlayerUrlLoader playerUrlLoader, Logger logger) {
        this.playerUrlLoader = playerUrlLoader;
        this.logger = logger;
    }

    @Override
    public String getPlayUrl(String userId, String apiKey, String roomId) throws LoadUrlException {
        long time = System.currentTimeMillis();
        // An exception from the delegate skips the logging entirely.
        String playUrl = playerUrlLoader.getPlayUrl(userId, apiKey, roomId);
        try {
            logger.log("加载播放地址:" + roomId + ",耗时:" + (System.currentTimeMillis() - time) + "毫秒");
            logger.log("播放地址:" + playUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playUrl;
    }
}
