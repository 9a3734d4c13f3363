/*
 * Stand-in for the CC live SDK's DWLivePlayer: the ijk player that DWLive plays the room's stream through. Like the
 * ijk stand-in it decodes nothing; DWLive starts it when the room's stream starts and stops it when it ends.
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLivePlayer extends IjkMediaPlayer {

    public DWLivePlayer(Context context) {
    }
}
