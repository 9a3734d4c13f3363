package com.galdefen.android.framework;

/**
 * The hosts the app talks to. Java, so that callers may read each value both as a property and through its getter.
 */
public final class HostConfig {
    private final String httpHost;
    private final String wordHost;
    private final String h5Host;
    private final String positionUrl;
    private final String recordUrl;
    private final String staticResourceHost;
    private final String clientSecret;

    public HostConfig(String httpHost, String wordHost, String h5Host, String positionUrl, String recordUrl,
                      String staticResourceHost, String clientSecret) {
        this.httpHost = httpHost;
        this.wordHost = wordHost;
        this.h5Host = h5Host;
        this.positionUrl = positionUrl;
        this.recordUrl = recordUrl;
        this.staticResourceHost = staticResourceHost;
        this.clientSecret = clientSecret;
    }

    /** The main API, ending with "/". */
    public String getHttpHost() {
        return httpHost;
    }

    /** The vocabulary API. */
    public String getWordHost() {
        return wordHost;
    }

    /** The base of the H5 pages. */
    public String getH5Host() {
        return h5Host;
    }

    /** The placement test page. */
    public String getPositionUrl() {
        return positionUrl;
    }

    /** The placement test report page. */
    public String getRecordUrl() {
        return recordUrl;
    }

    /** The base of images and other static files. */
    public String getStaticResourceHost() {
        return staticResourceHost;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
