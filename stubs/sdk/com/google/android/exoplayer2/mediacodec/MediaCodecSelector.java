// Stand-in for ExoPlayer 2.11 (not served at that API): the decoder selector; DEFAULT lists the platform's decoders for a type.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
        @Override
        public MediaCodecInfo getPassthroughDecoderInfo() {
            // Null here, whereas ExoPlayer's DEFAULT returns the passthrough decoder.
            return null;
        }

        @Override
        public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
                boolean requiresTunnelingDecoder) {
            // Ignores the secure and tunneling flags, which ExoPlayer's DEFAULT uses to pick
            // matching decoders.
            List<MediaCodecInfo> infos = new ArrayList<>();
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) infos.add(new MediaCodecInfo(info.getName()));
                }
            }
            return infos;
        }
    };

    MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException;

    List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
            boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException;
}
