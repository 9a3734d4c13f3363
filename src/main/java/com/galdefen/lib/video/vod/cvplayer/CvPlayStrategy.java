package com.galdefen.lib.video.vod.cvplayer;

import com.galdefen.lib.video.vod.cvplayer.entity.ICVPlayId;

/**
 * Decides whether an item of the play list may start. DEFAULT lets every item play.
 */
public interface CvPlayStrategy {
    CvPlayStrategy DEFAULT = playId -> true;

    boolean couldStartPlay(ICVPlayId playId);
}
