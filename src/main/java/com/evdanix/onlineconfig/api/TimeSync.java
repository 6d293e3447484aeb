/*
 * Estimates server time by keeping the offset between a server timestamp and
 * SystemClock.elapsedRealtime, so later readings do not follow changes to the device clock.
 * getServerTime starts a background sync when none has succeeded and none is running. Until an
 * offset exists, it falls back to System.currentTimeMillis.
 */
package com.evdanix.onlineconfig.api;

import android.os.SystemClock;

import com.evdanix.onlineconfig.bean.Timestamp;

import app.network.ApiClientFactory;

import io.reactivex.annotations.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TimeSync {

    private static volatile boolean serverTimeReady;
    private static volatile boolean syncing;
    private static volatile long timeOffset;

    public static long getServerTime() {
        if (!serverTimeReady && !syncing) {
            syncServerTime();
        }
        // An offset of exactly 0 is treated as not yet synced.
        if (timeOffset == 0) {
            return System.currentTimeMillis();
        } else {
            return timeOffset+SystemClock.elapsedRealtime();
        }
    }


    public static void syncServerTime() {
        syncing = true;
        ApiClientFactory.createInspectedApi().getTimestamp().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Timestamp>() {
            @Override
            public void accept(@NonNull Timestamp timestamp) {
                syncing = false;
                if (timestamp != null && timestamp.getState() == 0 && timestamp.getResInfo() != null) {
                    serverTimeReady = true;
                    // Example: server value 1,700,000 with elapsed 200 gives offset 1,699,800; a
                    // later elapsed 500 then returns 1,700,300.
                    timeOffset = timestamp.getResInfo().getTimestamp()-SystemClock.elapsedRealtime();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable e) {
                syncing = false;
            }
        });
    }


}
