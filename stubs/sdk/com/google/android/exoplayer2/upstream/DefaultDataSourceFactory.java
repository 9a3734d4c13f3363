// Stand-in for ExoPlayer 2.11 (not served at that API): reads file:// and asset:/// URIs itself and hands every other URI to the network factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseFactory) {
        this.context = context.getApplicationContext();
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource network;
            private InputStream local;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                if ("file".equals(scheme) || scheme == null) {
                    local = new FileInputStream(dataSpec.uri.getPath());
                } else if ("asset".equals(scheme)) {
                    local = context.getAssets().open(dataSpec.uri.getPath().substring(1));
                } else {
                    // Sends content, data and raw-resource URIs to the network factory too,
                    // whereas ExoPlayer's DefaultDataSource reads them locally.
                    network = baseFactory.createDataSource();
                    return network.open(dataSpec);
                }
                // Gives -1 for local files and assets, whereas ExoPlayer's sources return the
                // bytes left to read.
                return -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return network != null ? network.read(buffer, offset, length) : local.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (network != null) network.close();
                if (local != null) local.close();
            }
        };
    }
}
