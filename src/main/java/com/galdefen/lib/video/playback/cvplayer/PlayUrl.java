/*
 * Value pairing a play URL with its duration. equals and hashCode use both fields, and the URL is
 * compared null-safely, so equal pairs match in hashed collections.
 */
package com.galdefen.lib.video.playback.cvplayer;

import java.util.Objects;

public class PlayUrl {
    public final String playUrl;
    public final int duration;

    public PlayUrl(String playUrl, int duration) {
        this.playUrl = playUrl;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "PlayUrl{" +
                "playUrl='" + playUrl + '\'' +
                ", duration=" + duration +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance is never equal to a plain PlayUrl.
        if (o == null || getClass() != o.getClass()) return false;
        PlayUrl that = (PlayUrl) o;
        return duration == that.duration && Objects.equals(playUrl, that.playUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playUrl, duration);
    }
}
