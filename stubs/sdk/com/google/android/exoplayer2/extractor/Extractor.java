// Stand-in for ExoPlayer 2.11 (not served at that API): reads one container format. The stand-in player decodes no
// samples, so an extractor here only recognises its format and reads the media's duration from the whole file.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface Extractor {
    /** Whether the file starts as this format does. */
    boolean sniff(byte[] data);

    /** The duration of the media in the file, in ms; a file it cannot read throws. */
    long readDurationMs(byte[] data) throws IOException;
}
