/*
 * Contract for storing playback records: updatePlayRecord stores one and returns a boolean, and
 * queryPlayRecord looks one up by play id.
 */
package com.galdefen.lib.video.playback.cvplayer;

import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayId;
import com.galdefen.lib.video.playback.cvplayer.entity.ICVPlayRecord;

public interface VideoRecordDao {

    boolean updatePlayRecord(ICVPlayRecord record);

    ICVPlayRecord queryPlayRecord(ICVPlayId playId);

}
