/*
 * Saves a play record and reads one back by its play id.
 */
package com.galdefen.lib.video.vod.cvplayer;

import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId;
import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayRecord;

public interface VideoRecordDao {

    boolean updatePlayRecord(ICVPlayRecord record);

    ICVPlayRecord queryPlayRecord(ICVPlayId playId);

}
