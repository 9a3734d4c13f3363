/*
 * Marker type for Handler.Callback implementations; it adds no methods.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.os.Handler;

interface IActionHandler extends Handler.Callback {
}
