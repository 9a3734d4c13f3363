// Stand-in for ExoPlayer 2.11 (not served at that API): a media item read from start to end through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;

    private ProgressiveMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public ExtractorsFactory getExtractorsFactory() {
        return extractorsFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public static final class Factory implements AdsMediaSource.MediaSourceFactory {
        private final DataSource.Factory dataSourceFactory;
        private ExtractorsFactory extractorsFactory;

        /**
         * Leaves the extractors null, so the player reads the file as MP4, whereas ExoPlayer's
         * factory uses DefaultExtractorsFactory, which sniffs many formats.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
            this(dataSourceFactory);
            this.extractorsFactory = extractorsFactory;
        }

        @Override
        public ProgressiveMediaSource createMediaSource(Uri uri) {
            ProgressiveMediaSource source = new ProgressiveMediaSource(uri, dataSourceFactory);
            source.extractorsFactory = extractorsFactory;
            return source;
        }
    }
}
