package com.galdefen.lib.video.playback.flv;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.io.IOException;

/**
 * Reads the FLV files that the replay host serves: a 9-byte header ("FLV", version, flags, header size), then tags,
 * each behind the 4-byte size of the one before it (type, 3-byte data size, 3-byte timestamp plus its high byte,
 * 3-byte stream id, data). The replay's duration is the time of its last audio or video tag.
 */
public final class FlvExtractor implements Extractor {
    public static final ExtractorsFactory FACTORY = () -> new Extractor[] {new FlvExtractor()};

    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;

    @Override
    public boolean sniff(byte[] data) {
        return data.length >= 9 && data[0] == 'F' && data[1] == 'L' && data[2] == 'V';
    }

    @Override
    public long readDurationMs(byte[] data) throws IOException {
        long duration = -1;
        int at = readInt(data, 5, 4) + 4;
        while (at + 11 <= data.length) {
            int type = data[at] & 0x1f;
            int size = readInt(data, at + 1, 3);
            long time = readInt(data, at + 4, 3) | ((long) (data[at + 7] & 0xff) << 24);
            if (at + 11 + size > data.length) {
                break;
            }
            if (type == TAG_TYPE_AUDIO || type == TAG_TYPE_VIDEO) {
                duration = Math.max(duration, time);
            }
            at += 11 + size + 4;
        }
        if (duration < 0) {
            throw new IOException("no audio or video tag in the FLV file");
        }
        return duration;
    }

    private static int readInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }
}
