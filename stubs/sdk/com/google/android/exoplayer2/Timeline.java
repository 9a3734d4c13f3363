// Stand-in for ExoPlayer 2.11 (not served at that API): the timeline handed to listeners (one item, no windows read).
package com.google.android.exoplayer2;

public class Timeline {
}
