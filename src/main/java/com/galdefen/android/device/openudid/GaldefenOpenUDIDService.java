/*
 * Bound service that gives any client transacting with its binder the identifier stored under
 * "openudid" in the app's private "openudid_prefs" preferences.
 */
package com.galdefen.android.device.openudid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import timber.log.Timber;

public class GaldefenOpenUDIDService extends Service {

    @Override public IBinder onBind(Intent intent) {
        Timber.tag("galdefen").e("onBind:" + intent);
        return new Binder() {
            // Every transaction code gets the same answer: the first int of the request is echoed
            // back, followed by the stored string, or null if none was saved.
            @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences preferences = getSharedPreferences("openudid_prefs",
                        Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                String openudid = preferences.getString("openudid", null);
                reply.writeString(openudid);
                return true;
            }
        };
    }

    @Override public void onCreate() {
        super.onCreate();
        Timber.tag("galdefen").e("onCreate:");
    }
}
