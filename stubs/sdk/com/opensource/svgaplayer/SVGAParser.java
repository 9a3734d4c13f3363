// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, JitPack only, not served): reads an animation file; an empty or unreadable one is an error. It answers at once, on the caller's thread.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
            boolean closeInputStream) {
        byte[] data;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            data = bytes.toByteArray();
            if (closeInputStream) inputStream.close();
        } catch (IOException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            callback.onError();
        } else {
            callback.onComplete(new SVGAVideoEntity(data));
        }
    }
}
