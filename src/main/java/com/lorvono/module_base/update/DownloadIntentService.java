/*
 * Downloads an APK on the service's worker thread, shows its progress in a custom notification,
 * and then opens the system installer. startDownload builds the intent with the URL and a fixed
 * target path. onHandleIntent sets up the notification and passes both values to FileDownloader.
 * The listener callbacks update or cancel that notification, send 'loading', 'completed' or
 * 'error' broadcasts, and call installApk once the file is complete. The callbacks read the
 * notification fields, so onHandleIntent must assign them before the download starts.
 */
package com.lorvono.module_base.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lorvono.module_base.R;

import download.DownloadListener;
import download.FileDownloader;

import java.io.File;

import app.util.Logger;

public class DownloadIntentService extends IntentService {
    public static final String ACTION_DOWNLOAD = "intentservice.action.download";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String APK_PATH = "apkPath";

    /**
     * Every notify and cancel uses this one id, so a new download replaces the same notification
     * instead of adding another.
     */
    public int notificationId = 0;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Notification notification;

    public DownloadIntentService() {
        // IntentService uses this string only to name its worker thread.
        super("InitializeService");
    }

    public static void startDownload(Context mContext, String url) {
        ContextWrapper cw = new ContextWrapper(mContext);
        File folder = cw.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The APK always goes to ytk.apk inside the app-specific external Downloads directory, so
        // each download targets the same path.
        String path = new File(folder, "ytk.apk").getAbsolutePath();

        Intent intent = new Intent(mContext, DownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, url);
        intent.putExtra(APK_PATH, path);
        mContext.startService(intent);
    }

    public final void installApk(File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".provider", apkFile);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // NEW_TASK is required because the activity is started from a service context rather
            // than from an activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.equals(ACTION_DOWNLOAD, action)) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // From Android O a notification must belong to a channel. Creating a channel whose
                // id already exists only refreshes its name, so repeating this for each intent
                // keeps the single 'downApk' channel. IMPORTANCE_LOW shows the notification
                // without sound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("downApk", "应用下载", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);
                    builder = new NotificationCompat.Builder(this, "downApk");
                } else {
                    builder = new NotificationCompat.Builder(this);
                }

                final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_download);
                // A maximum of 100 makes every later value a percentage, starting at 0%.
                remoteViews.setProgressBar(R.id.progressbar, 100, 0, false);
                remoteViews.setTextViewText(R.id.progress_text, "已下载0%");
                builder.setCustomBigContentView(remoteViews) // 设置大布局
                        .setContent(remoteViews)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.logo);
                notification = builder.build();
                notificationManager.notify(notificationId, notification);

                String url = intent.getStringExtra(DOWNLOAD_URL);
                String path = intent.getStringExtra(APK_PATH);
                FileDownloader.getInstance().download(0L, url, path, new DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        // The same RemoteViews and notification are posted again under the same
                        // id, so the existing notification is updated in place. The 'loading'
                        // broadcast carries the same percentage in 'progress'.
                        remoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
                        remoteViews.setTextViewText(R.id.progress_text, "已下载" + progress + "%");
                        notificationManager.notify(notificationId, notification);
                        Intent loading = new Intent("loading");
                        loading.putExtra("progress", progress);
                        sendBroadcast(loading);
                    }

                    @Override
                    public void onCompleted(File file) {
                        // The progress notification is removed before installing. The 'completed'
                        // broadcast carries the saved file's absolute path in 'apkPath'.
                        notificationManager.cancel(notificationId);
                        Intent completed = new Intent("completed");
                        completed.putExtra("apkPath", file.getAbsolutePath());
                        sendBroadcast(completed);
                        //安装应用
                        installApk(file);
                    }

                    @Override
                    public void onError(String err) {
                        // On failure the notification is removed and an 'error' broadcast with no
                        // extras is sent; the message itself goes only to the log.
                        notificationManager.cancel(notificationId);
                        Intent error = new Intent("error");
                        sendBroadcast(error);
                        Logger.info("下载发生错误--" + err);
                    }
                });
            }
        }
    }
}
