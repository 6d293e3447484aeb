/*
 * Keeps static per-player flags for two players, indexed 0 and 1, and shows or cancels an ongoing
 * low-importance notification for each. backgroundPlay records whether a player may go on in the
 * background. running records whether it is doing so: start sets it and shows the notification,
 * and stop clears it and cancels the notification. prepare creates the notification channel once,
 * and showNotification calls it too, so showing works even without init.
 */
package com.evdanix.video.ijk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.util3.AppContext;

/**
 * Background play of the video players: which player (0 the lecture player, 1 the landscape player)
 * plays on in the background, and the notification shown while it does.
 */
public class VideoPlayerService {

    private static final String CHANNEL_ID = "video_background_play";
    /**
     * Each player's notification ID is this base plus its index, so cancelling one player leaves
     * the other's notification in place.
     */
    private static final int NOTIFICATION_BASE_ID = 0x7d00;

    /**
     * Indexed by player; an index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    private static final boolean[] backgroundPlay = new boolean[2];
    private static final boolean[] running = new boolean[2];
    private static boolean prepared;

    private VideoPlayerService() {
    }

    /** The lecture player starts: nothing plays in the background yet. */
    public static void init() {
        backgroundPlay[0] = false;
        running[0] = false;
        prepare();
    }

    /** Makes the notification channel (once). */
    public static void prepare() {
        if (prepared) {
            return;
        }
        NotificationManager manager = manager();
        // Notification channels exist only from Android O.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频后台播放",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Set even when no channel could be made, so prepare does not try again.
        prepared = true;
    }

    /** The player goes on in the background: its notification shows. */
    public static void start(int player) {
        running[player] = true;
        showNotification(player);
    }

    /** The player is back on screen or gone: its notification goes. */
    public static void stop(int player) {
        running[player] = false;
        cancelNotification(player);
    }

    public static void startBackgroundPlay(int player) {
        backgroundPlay[player] = true;
    }

    public static void stopBackgroundPlay(int player) {
        backgroundPlay[player] = false;
        // Ending background play also clears running and cancels the notification.
        stop(player);
    }

    public static boolean isBackgroundPlay(int player) {
        return backgroundPlay[player];
    }

    public static boolean isRunning(int player) {
        return running[player];
    }

    public static void showNotification(int player) {
        prepare();
        NotificationManager manager = manager();
        Application app = AppContext.getApplication();
        // Without an application or manager nothing is shown, though start has already set
        // running.
        if (manager == null || app == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(app, CHANNEL_ID) : new Notification.Builder(app);
        // An app icon of 0 falls back to the platform's play icon.
        builder.setSmallIcon(app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                        : android.R.drawable.ic_media_play)
                .setContentTitle("视频正在后台播放")
                .setOngoing(true);
        manager.notify(NOTIFICATION_BASE_ID + player, builder.build());
    }

    public static void cancelNotification(int player) {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_BASE_ID + player);
        }
    }

    private static NotificationManager manager() {
        Application app = AppContext.getApplication();
        return app == null ? null : (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
