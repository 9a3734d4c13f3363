// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, JitPack only, not served): the parsed animation: here the file's bytes, not decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
