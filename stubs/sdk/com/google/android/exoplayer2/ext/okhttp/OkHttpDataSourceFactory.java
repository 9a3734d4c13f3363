// Stand-in for ExoPlayer 2.11 (not served at that API): ext-okhttp's factory: reads an http(s) URI with one GET through the given OkHttp client.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private Response response;
            private InputStream body;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
                if (userAgent != null) request.header("User-Agent", userAgent);
                response = callFactory.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    // Throws a plain IOException naming the code, whereas ExoPlayer throws an
                    // InvalidResponseCodeException that also carries the headers.
                    throw new IOException("Response code: " + code);
                }
                body = response.body().byteStream();
                return response.body().contentLength();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return body.read(buffer, offset, length);
            }

            @Override
            public void close() {
                if (response != null) response.close();
            }
        };
    }
}
