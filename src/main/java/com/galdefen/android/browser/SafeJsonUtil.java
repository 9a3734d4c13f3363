package com.galdefen.android.browser;

class SafeJsonUtil {

    public static String toSafeJson(String input) {
        // Backslashes are doubled first, so that the backslash added before a single quote is not cancelled by one
        // already there; line breaks, which end a script's string literal, are written as escapes.
        return input
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
