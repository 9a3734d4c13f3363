/*
 * Registers a connectivity broadcast receiver as soon as it is built, and posts ON_MOBILE_NETWORK
 * to the given handler whenever a broadcast finds an active, connected mobile network. destroy
 * must be called once to unregister it.
 */
package com.galdefen.lib.video.playback.cvplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * Watches the network for the player: when the device is on mobile data, the PlayerStateStore has the view tell the user so.
 */
public class CVDeviceMonitor {
    /**
     * PlayerStateStore.handleMessage switches on this code beside the view and media player codes,
     * so it must differ from all of them or that switch stops compiling.
     */
    public static final int ON_MOBILE_NETWORK = 200;

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Wi-Fi or no connection posts nothing; every connectivity broadcast seen while on
                // mobile data posts again.
                handler.obtainMessage(ON_MOBILE_NETWORK).sendToTarget();
            }
        }
    };
    private final Handler handler;

    public CVDeviceMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void destroy() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so a second destroy fails.
        context.unregisterReceiver(receiver);
    }
}
