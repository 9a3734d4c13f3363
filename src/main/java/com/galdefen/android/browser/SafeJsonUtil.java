package com.galdefen.android.browser;

class SafeJsonUtil {

    public static String toSafeJson(String input) {
        // Only single quotes get a backslash. Every other character, backslashes included, passes
        // through unchanged.
        return input
                .replace("'", "\\'");
    }

}
