/*
 * Tracks whether the device is on Wi-Fi, mobile data or no connection, and notifies listeners when
 * that changes. A lazily created singleton reads the current type at construction. The first
 * register call that finds an application context also registers a connectivity broadcast
 * receiver, which feeds each new reading into update. update stores the new type and notifies a
 * copy of the listener list, but only when the type differs from the stored one.
 */
package com.evdanix.tool_core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current network type ({@link #netType}) and tells the registered listeners when it
 * changes (on the connectivity broadcast).
 */
public class NetworkWatcher {

    public enum NetType {
        NONE, MOBILE, WIFI
    }

    public interface NetTypeListener {
        void onNetTypeChanged(NetType netType);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NetworkWatcher instance;

    public volatile NetType netType = NetType.NONE;

    private final List<NetTypeListener> listeners = new ArrayList<>();
    private boolean receiverRegistered;

    private NetworkWatcher() {
        netType = readNetType(context());
    }

    public static NetworkWatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkWatcher.class) {
                if (instance == null) {
                    instance = new NetworkWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the application lookup throws; readNetType then reports NONE, and register
     * skips the receiver until a later call finds a context.
     */
    private static Context context() {
        try {
            return ApplicationHolder.getApplication();
        } catch (Throwable e) {
            return null;
        }
    }

    static NetType readNetType(Context context) {
        if (context == null) {
            return NetType.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    public synchronized void register(NetTypeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Context context = context();
        // The receiver is registered at most once and is never unregistered, so removing every
        // listener leaves it in place.
        if (!receiverRegistered && context != null) {
            receiverRegistered = true;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    update(readNetType(ctx));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(NetTypeListener listener) {
        listeners.remove(listener);
    }

    void update(NetType type) {
        List<NetTypeListener> copy;
        synchronized (this) {
            if (type == netType) {
                return;
            }
            netType = type;
            // Listeners run outside the lock on a copy, so a listener may register or unregister
            // during the callback without altering the list being iterated.
            copy = new ArrayList<>(listeners);
        }
        for (NetTypeListener l : copy) {
            l.onNetTypeChanged(type);
        }
    }
}
