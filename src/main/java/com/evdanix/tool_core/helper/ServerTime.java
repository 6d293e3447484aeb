/*
 * Keeps an estimate of server time as an offset from the device's time since boot, so readings
 * advance with elapsedRealtime and ignore changes to the wall clock. Until a request succeeds,
 * getCurrentTime returns the device clock. getCurrentTime and getInstance both start
 * requestSystemTime.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 作用:用于获取本机模拟的服务器时间
 */

public class ServerTime {

    private static volatile long offsetMillis;    // 时间偏移 = 服务器返回的时间戳 - 系统启动以来的时间

    public static ServerTime instance;

    private static volatile boolean timeSynced;

    private static volatile boolean timeRequesting;

    public static long getCurrentTime() {
        // Only one request runs at a time. Error callbacks clear timeRequesting, so a failed
        // request is retried from here on a later call.
        if (!timeSynced && !timeRequesting) {    // 当时间没有同步并且没有尝试去同步才去同步时间
            requestSystemTime();
        }

        // An offset of 0 means no successful sync yet, so the device clock is used.
        if (offsetMillis == 0) {
            return System.currentTimeMillis();  //  返回手机当前时间
        }

        return offsetMillis + SystemClock.elapsedRealtime();
    }

    public static ServerTime getInstance() {
        if (instance == null) {
            synchronized (ServerTime.class) {
                if (instance == null) {
                    instance = new ServerTime();
                    requestSystemTime();
                }
            }
        }
        return instance;
    }

    public static void requestSystemTime() {
        timeRequesting = true;
        ReuseCoreApi.getSystemTime(new MVPModelCallbacks<TimestampEntity>() {
            @Override
            public void onError(Throwable e) {
                timeRequesting = false;
            }

            @Override
            public void onException(BaseModel baseModel) {
                timeRequesting = false;
            }

            @Override
            public void onSuccess(TimestampEntity data) {
                timeSynced = true;
                // Example: server time 1,000,000 with elapsedRealtime 40,000 gives an offset of
                // 960,000; when elapsedRealtime reaches 50,000, getCurrentTime returns 1,010,000.
                offsetMillis = data.getTimestamp() - SystemClock.elapsedRealtime();
            }
        });
    }

}
