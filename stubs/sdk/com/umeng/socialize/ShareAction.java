// Stand-in for Umeng Share (com.umeng.socialize.ShareAction). Sharing goes through the WeChat/QQ apps, which are
// not here: share() reports onStart and then onError for the chosen platform, on the main thread.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            listener.onStart(target);
            if (media == null) {
                listener.onError(target, new IllegalArgumentException("nothing to share"));
            } else {
                listener.onError(target, new IllegalStateException("no app for " + target + " on this device"));
            }
        });
    }
}
