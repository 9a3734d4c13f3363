// Stand-in for ExoPlayer 2.11 (not served at that API): makes the extractors that a progressive source tries on its file.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
