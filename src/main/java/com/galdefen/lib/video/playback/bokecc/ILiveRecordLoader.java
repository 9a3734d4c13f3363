/*
 * Contract for loading a LiveRecord for one room recording.
 */
package com.galdefen.lib.video.playback.bokecc;

public interface ILiveRecordLoader {
    LiveRecord getLiveRecord(String userId, String viewerToken, String roomId, String liveId, String recordid) throws LoadLiveInfoException;
}
