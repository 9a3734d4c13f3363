// Stand-in for ExoPlayer 2.11 (not served at that API): a media item to prepare: its URI and where its bytes come from.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    Uri getUri();

    DataSource.Factory getDataSourceFactory();

    /** The extractors to read the file with; null reads it as MP4. */
    default ExtractorsFactory getExtractorsFactory() {
        return null;
    }
}
