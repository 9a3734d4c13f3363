// Stand-in for ExoPlayer 2.11 (not served at that API): the track selector (one track, nothing to select).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
