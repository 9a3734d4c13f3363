// Stand-in for Walle's channel reader (com.meituan.android.walle.WalleChannelReader). The real one
// reads the channel that Walle writes into the APK signing block. This one only looks for a zip
// entry "META-INF/channel" in the installed APK (ApplicationInfo.sourceDir) and returns its text,
// trimmed; null when the APK can't be read, has no such entry, or the entry is empty.
package com.meituan.android.walle;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry("META-INF/channel");
            if (entry == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            String channel = out.toString("UTF-8").trim();
            return channel.isEmpty() ? null : channel;
        } catch (IOException e) {
            return null;
        }
    }
}
