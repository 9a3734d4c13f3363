/*
 * Parses the JSON response's video.copy array into quality and URL pairs sorted from highest to
 * lowest quality, so index 0 is always the best quality.
 */
package com.galdefen.lib.video.playback.bokecc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayUrlList {
    private final List<PlayUrl> playUrls = new ArrayList<>();

    public PlayUrlList(String playUrlList) throws JSONException {
        JSONObject jsonObject = new JSONObject(playUrlList);
        JSONObject video = jsonObject.getJSONObject("video");
        JSONArray copy = video.getJSONArray("copy");

        for (int i = 0; i < copy.length(); i++) {
            JSONObject copyItem = copy.getJSONObject(i);

            // quality arrives as a string; a non-numeric value throws NumberFormatException, not
            // JSONException.
            int quality = Integer.parseInt(copyItem.getString("quality"));
            String url = copyItem.getString("playurl");

            playUrls.add(new PlayUrl(quality, url));
        }

        // 按清晰度从高到低排序
        Collections.sort(playUrls);
    }

    public String getDefaultPlayUrl() {
        // Throws IndexOutOfBoundsException when the copy array was empty.
        return playUrls.get(0).url;
    }

    public String getPlayUrl(int index) {
        if (index < 0 || index >= playUrls.size()) {
            // An out-of-range index falls back to the highest quality instead of failing.
            return playUrls.get(0).url;
        }
        return playUrls.get(index).url;
    }

    @Override
    public String toString() {
        return "PlayUrlList{" +
                "playUrls=" + playUrls +
                '}';
    }

    // 对应一条地址
    public static class PlayUrl implements Comparable<PlayUrl> {
        // 清晰度
        public final int quality;
        // 播放地址
        public final String url;

        public PlayUrl(int quality, String url) {
            this.quality = quality;
            this.url = url;
        }

        @Override
        public int compareTo(PlayUrl o) {
            // The negated difference sorts in descending order: quality 3 against 1 gives -2, so 3
            // comes first; Collections.sort keeps JSON order for equal qualities.
            return -(quality - o.quality);
        }
    }
}
