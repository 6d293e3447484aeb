/*
 * Downloads an APK from the URL passed in the start intent, shows the progress in a notification
 * and opens the system installer when the download finishes. onStartCommand reads the URL, takes
 * the file name from its last path segment, shows a start toast and calls downloadApk. downloadApk
 * resumes from the bytes already in the download directory by sending an HTTP Range header. The
 * body is streamed to the file on an io thread, while progress updates move to the main thread.
 * Success and failure both end by cancelling the notification and stopping the service, and a 416
 * reply is treated as a finished file and installed directly.
 */
package com.evdanix.onlineconfig.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import app.network.ApiClientFactory;
import storage.DownloadStorage;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.api.EnvironmentConfig;
import com.evdanix.tool_core.helper.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class DownLoadService extends Service {

    /**
     * Channel id and name used on Android O and later, where every notification needs a channel.
     */
    private final String channelId = "online_update_id";
    private final String channelName = "online_update_name";
    /**
     * notify, startForeground and cancel all use this one id, so they address the same
     * notification.
     */
    private final int notificationId = 100;
    /**
     * Target file, rebuilt on each downloadApk call from the download directory and fileName.
     */
    private File apkFile;
    /**
     * Set in onSubscribe; while it is not disposed, downloadApk returns early, so a repeated start
     * does not open a second stream.
     */
    private Disposable downloadDisposable;
    private String apkUrl;
    private NotificationCompat.Builder notificationBuilder;

    private String fileName;
    /**
     * Application context set in onCreate, used for toasts, system services, stopping the service
     * and starting the installer.
     */
    public Context context;

    private NotificationManager notificationManager;
    private RemoteViews notificationViews;
    /**
     * Highest percent shown so far; only a larger value triggers a notification update, which
     * limits updates to about one per percent.
     */
    private int progress = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no binder.
        return null;

    }

    public DownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is set only after showDownloadNotification has run, hence the null check.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When intent is null, apkUrl and fileName keep the values they already held.
        if (intent != null) {
            apkUrl = intent.getStringExtra("apkurl");
            // Example: ".../files/app-2.apk" gives "app-2.apk"; a URL with no '/' gives the whole
            // string, because lastIndexOf returns -1 and -1 + 1 is 0.
            fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        }
        // Subscribed on the main thread so the toast is shown from the UI thread; env code 1 uses
        // ToastUtils.showCenter, any other code a plain Toast.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) {
                if(EnvironmentConfig.INSTANCE.getEnvCode()==1){
                    ToastUtils.showCenter("开始下载，请稍后");
                }else{
                    Toast.makeText(context, "开始下载，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        downloadApk();
        // If the process is killed, the system restarts the service with this same intent, and the
        // download resumes from the partial file.
        return START_REDELIVER_INTENT;
    }

    private void downloadApk() {
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            return;
        }
        // Example: a 3,000-byte partial file sends "bytes=3000-"; with no file the header is
        // "bytes=0-".
        long downloadedBytes = 0;
        apkFile = new File(DownloadStorage.getDownloadDir(), fileName);
        if (apkFile.exists()) {
            downloadedBytes = apkFile.length();
        }

        // resume from the bytes already on disk
        ApiClientFactory.createApiService()
                .downloadStream("bytes=" + downloadedBytes + "-", apkUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        downloadDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> response) {
                        // Any non-2xx reply, 416 included, goes to onError, where 416 has its own
                        // branch.
                        if (!response.isSuccessful()) {
                            onError(new HttpException(response));
                            return;
                        }
                        ResponseBody value = response.body();
                        // 206: the server sent the rest after the bytes on disk; 200: the whole file, written from 0
                        boolean partial = response.code() == 206;
                        InputStream in = null;
                        BufferedInputStream bis = null;
                        FileOutputStream fos = null;
                        try {
                            if (value != null) {
                                in = value.byteStream();
                                long total;
                                // On a 206, counting starts from the length already on disk;
                                // otherwise it starts at 0.
                                if (apkFile.exists() && partial) {
                                    total = apkFile.length();
                                } else {
                                    // mkdir creates only the last directory level, so the level
                                    // above it must already exist.
                                    if (!apkFile.getParentFile().exists()) {
                                        apkFile.getParentFile().mkdir();
                                    }
                                    total = 0;
                                }

                                // Appends only on a 206. A 200 truncates the file, so a server
                                // that ignores the Range header still yields a file written from
                                // 0.
                                fos = new FileOutputStream(apkFile, partial);
                                bis = new BufferedInputStream(in);
                                byte[] buffer = new byte[4096];
                                int readLength;
                                while ((readLength = bis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, readLength);
                                    total += readLength;
                                    // contentLength is the size of this response body. Example: a
                                    // 200 body of 8,000 bytes after 2,000 bytes gives 2,000 / 80.0
                                    // = 25. An unknown length of -1 makes the divisor negative, so
                                    // percent never exceeds progress and no update appears.
                                    final int percent = (int) (total / (value.contentLength() / 100.0));
                                    if (percent > progress) {
                                        progress = percent;
                                        // The update is posted to the main thread with observeOn
                                        // while the copy loop keeps running on the io thread.
                                        Observable.just(percent)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Integer>() {
                                                    @Override
                                                    public void accept(@NonNull Integer integer) throws Exception {
                                                        notificationViews.setProgressBar(R.id.online_update_notification_progress, 100, integer, false);
                                                        notificationManager.notify(notificationId, notificationBuilder.build());
                                                    }
                                                });
                                    }
                                }

                                // The installer opens only after the stream has ended and the
                                // output has been flushed.
                                fos.flush();
                                installApk(apkFile);
                            }

                        } catch (Exception e) {
                            // The partial file stays on disk after a read or write failure, so a
                            // later start resumes from its length.
                            e.printStackTrace();
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                                    if(EnvironmentConfig.INSTANCE.getEnvCode()==1){
                                        ToastUtils.showCenter("网络不稳定,下载失败");
                                    }else{
                                        Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                                if (bis != null) {
                                    bis.close();
                                }
                                if (in != null) {
                                    in.close();
                                }
                                // Reached after a success or a caught failure once the streams
                                // have closed without an IOException, which clears the
                                // notification and stops the service.
                                notificationManager.cancel(notificationId);
                                stopDownloadService();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // 416: the requested range is past the end, the file is already complete
                        if (e instanceof HttpException && ((HttpException) e).code() == 416) {
                            // installApk returns without action when the file does not exist.
                            installApk(apkFile);
                            notificationManager.cancel(notificationId);
                            stopDownloadService();
                        } else {
                            // Other errors show the failure toast on the main thread, then clear
                            // the notification and stop the service there.
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                                    if(EnvironmentConfig.INSTANCE.getEnvCode()==1){
                                        ToastUtils.showCenter("网络不稳定,下载失败");
                                    }else{
                                        Toast.makeText(context, "网络不稳定,下载失败", Toast.LENGTH_SHORT).show();
                                    }
                                    notificationManager.cancel(notificationId);
                                    stopDownloadService();
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs right after subscribing, so the notification views and the foreground state are set
        // up while the request is in progress.
        showDownloadNotification();
    }


    public static Uri getApkUri(Context context, File apkFile) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFileProviderUri(context, apkFile) : Uri.fromFile(apkFile);
    }

    public static Uri getFileProviderUri(Context context, File apkFile) {
        // The authority is the package name plus ".online.downloadprovider"; getUriForFile throws
        // IllegalArgumentException if no provider is declared with that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".online.downloadprovider", apkFile);

    }

    private void showDownloadNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O; creating a channel again with the same id
        // does not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Custom layout holding the icon, the app name and the progress bar that the download loop
        // updates.
        notificationViews = new RemoteViews(context.getPackageName(), R.layout.online_update_notification);
        notificationViews.setImageViewResource(R.id.online_update_notification_icon, R.drawable.config_notification_icon);
        notificationViews.setTextViewText(R.id.online_update_notification_appname, context.getResources().getString(R.string.online_app_name));
        notificationViews.setTextColor(R.id.online_update_notification_appname, context.getResources().getColor(R.color.online_config_dialog_title));


        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.config_notification_icon)
                .setContentTitle(context.getResources().getString(R.string.online_app_name))
                .setContentText(context.getResources().getString(R.string.downloading))
                .setOngoing(true)
                .setSound(null)
                .setChannelId(channelId)
                .setVibrate(new long[]{0L})
                .setContent(notificationViews)
                .setSmallIcon(R.drawable.config_notification_icon);
        notificationManager.notify(notificationId, notificationBuilder.build());
        // On O and later the service moves to the foreground with the same notification, which
        // keeps it running while the app is in the background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationId, notificationBuilder.build());
        }

    }


    private void installApk(File file) {
        if (!file.exists()) {
            return;
        }
        Intent installIntent = new Intent();
        // NEW_TASK is needed because the activity is started from a service context, not from an
        // activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        setApkIntentData(this, installIntent, "application/vnd.android.package-archive", file, false);
        context.startActivity(installIntent);

    }


    public static void setApkIntentData(Context context, Intent intent, String type, File file, boolean grantWrite) {
        // On N and later the data is a FileProvider content URI and the receiver gets read
        // permission, plus write permission when grantWrite is true; earlier versions use a plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getApkUri(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (grantWrite)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    public void stopDownloadService() {
        // Stops the service through an explicit intent; onDestroy then cancels the notification.
        Intent intent = new Intent(context, DownLoadService.class);
        context.stopService(intent);
    }




}
