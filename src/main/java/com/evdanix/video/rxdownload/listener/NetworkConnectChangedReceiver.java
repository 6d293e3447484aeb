/*
 * A broadcast receiver that, on each connectivity action, asks ConnectivityManager for the active
 * network. It maps that network to NetType NONE, WIFI or MOBILE and hands it to
 * NetworkListener.onNetChanged.
 */
package com.evdanix.video.rxdownload.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.net.NetworkWatcher;

/**
 * Registered by the app's start-up for CONNECTIVITY_ACTION: passes the new network type to the
 * video download queue ({@link NetworkListener#onNetChanged}).
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        NetworkWatcher.NetType type;
        // No manager, no active network or an unconnected network all count as NONE. Any connected
        // network that is not Wi-Fi is reported as MOBILE.
        if (info == null || !info.isConnected()) {
            type = NetworkWatcher.NetType.NONE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = NetworkWatcher.NetType.WIFI;
        } else {
            type = NetworkWatcher.NetType.MOBILE;
        }
        NetworkListener.onNetChanged(type);
    }
}
