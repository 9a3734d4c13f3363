/*
 * Builds signed request URLs: given a base URL and parameters, it appends the parameters in key
 * order plus a time stamp and an MD5 hash salted with the secret. getFullUrl adds the fixed
 * parameters and the current time, createHashedQueryString sorts and signs, and createQueryString
 * does the encoding. The secret is used only inside the hash and never appears in the URL.
 */
package com.galdefen.lib.video.playback.bokecc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class BokeccUrlFactory {
    private final String bokeccApiKey;
    private final String bokeccApiSecret;

    public BokeccUrlFactory(String bokeccApiKey, String bokeccApiSecret) {
        this.bokeccApiKey = bokeccApiKey;
        this.bokeccApiSecret = bokeccApiSecret;
    }

    public String getFullUrl(String url, Map<String, String> params) {
        // Copies the map so the caller's parameters are not changed; because userid and format are
        // always added, the query is never empty.
        HashMap<String, String> mapTemp = new HashMap<>(params);
        mapTemp.put("userid", bokeccApiKey);
        mapTemp.put("format", "json");
        String queryStr = createHashedQueryString(mapTemp, System.currentTimeMillis(), bokeccApiSecret);
        return url + "?" + queryStr;
    }

    private String createHashedQueryString(Map<String, String> query, long currentTimeMillis, String bokeccApiSecret) {
        String queryString = createQueryString(new TreeMap<>(query));
        if (queryString == null) {
            return null;
        } else {
            // Time is in whole seconds, so 1234567 ms becomes 1234; the same value goes into the
            // hashed text and into the URL so the server can recompute the hash.
            long current = currentTimeMillis / 1000;
            String tempStr = String.format(Locale.US, "%s&time=%d&salt=%s", queryString, current, bokeccApiSecret);
            String hash = Md5Encrypt.md5(tempStr).toLowerCase();
            return String.format(Locale.US, "%s&time=%d&hash=%s", queryString, current, hash);
        }
    }

    private String createQueryString(Map<String, String> queryMap) {
        if (queryMap == null) {
            return null;
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                Iterator<Entry<String, String>> iterator = queryMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    // Null values are dropped together with their key; keys and values are trimmed
                    // and values UTF-8 URL-encoded, so "a b" becomes a+b.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    builder.append(String.format("%s=%s&", entry.getKey().trim(), URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                }
                return builder.substring(0, builder.length() - 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
