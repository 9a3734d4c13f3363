/*
 * Wraps another ILiveRecordLoader and logs the room, the record id, the result and the elapsed
 * time of each successful load.
 */
package com.galdefen.lib.video.playback.bokecc;

import com.galdefen.lib.video.playback.cvplayer.Logger;

public class LoggerLiveRecordLoader implements ILiveRecordLoader {
    private final ILiveRecordLoader liveRecordLoader;
    private final Logger logger;


    public LoggerLiveRecordLoader(ILiveRecordLoader liveRecordLoader, Logger logger) {
        this.liveRecordLoader = liveRecordLoader;
        this.logger = logger;
    }

    @Override
    public LiveRecord getLiveRecord(String userId, String apiKey, String roomId, String recordId) throws LoadLiveInfoException {
        long time = System.currentTimeMillis();
        // A LoadLiveInfoException from the delegate propagates before anything is logged.
        LiveRecord liveRecord = liveRecordLoader.getLiveRecord(userId, apiKey, roomId, recordId);
        try {
            logger.log("房间号:" + roomId + ",回放编号:" + recordId);
            logger.log("结果:" + liveRecord);
            logger.log("耗时:" + (System.currentTimeMillis() - time) + "毫秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveRecord;
    }
}
