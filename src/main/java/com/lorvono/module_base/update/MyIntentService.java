/*
 * Downloads an APK through ApkDownloader and mirrors its progress in a custom notification, driven
 * by DownloadBean events from RxBus. startDownload builds the intent with the URL and a fixed
 * ytk.apk path. onHandleIntent builds the notification, subscribes to progress and then starts the
 * download, passing along the same CompositeDisposable that the subscriptions join. The observer
 * reads remoteViews, notification and notificationManager, which onHandleIntent assigns before
 * subscribing.
 */
package com.lorvono.module_base.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorvono.module_base.R;
import com.lorvono.module_base.entity.DownloadBean;

import io.reactivex.Observer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.download5.ApkDownloader;
import app.download5.RxBus;

import java.io.File;

public class MyIntentService extends IntentService {
    public static final String ACTION_DOWNLOAD = "intentservice.action.download";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String APK_PATH = "apkPath";

    /**
     * Gathers every progress subscription, and is also passed to ApkDownloader.download, so the
     * subscriptions and the download share one container.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public RemoteViews remoteViews;
    public int notificationId = 0;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Notification notification;

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * 开始下载
     */
    public static void startDownload(Context mContext, String apkPathDir, String url) {
        ContextWrapper cw = new ContextWrapper(mContext);
        File folder = cw.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The target is always ytk.apk in the app-specific external Downloads directory, so
        // repeated downloads overwrite the same path.
        String path = new File(folder, "ytk.apk").getAbsolutePath();

        Intent intent = new Intent(mContext, MyIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, url);
        intent.putExtra(APK_PATH, path);
        mContext.startService(intent);
    }

    /**
     * 订阅下载进度
     */
    public final void subscribeDownloadProgress() {
        // Each call creates a new subscription. onError and onComplete call this method again
        // because a terminated stream sends no further events; resubscribing keeps later progress
        // reaching the notification.
        RxBus.getInstance().toObservable(DownloadBean.class).subscribe(new Observer<DownloadBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(DownloadBean bean) {
                // Progress is bytes read divided by total, as a rounded percentage. For example,
                // 512 of 2048 gives 25, and 2047 of 2048 gives 99.95, which rounds to 100. A total
                // of 0 yields NaN (rounds to 0) or Infinity (rounds to Long.MAX_VALUE, which
                // becomes -1 as an int).
                int progress = (int) Math.round(((double) bean.getBytesReaded() / bean.getTotal()) * 100);
                remoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
                remoteViews.setTextViewText(R.id.progress_text, "已下载" + progress + "%");
                notificationManager.notify(notificationId, notification);
                // Reposting under the same id updates the visible bar. Once the rounded value
                // reaches 100 the notification is removed, and this can happen before the last
                // bytes arrive.
                if (progress == 100) {
                    notificationManager.cancel(notificationId);
                }
            }

            @Override
            public void onError(Throwable e) {
                // 重新订阅下载进度
                subscribeDownloadProgress();
            }

            @Override
            public void onComplete() {
                // 重新订阅下载进度
                subscribeDownloadProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService stops itself after handling its queued intents, so this prints when that
        // happens.
        System.out.println("onDestory____MyIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android O and later require a channel. Recreating an existing id only
                    // refreshes its name, so one low-importance, silent channel is reused.
                    NotificationChannel mChannel = new NotificationChannel("downApk", "应用下载", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);
                    builder = new NotificationCompat.Builder(this, "downApk");
                } else {
                    builder = new NotificationCompat.Builder(this);
                }

                // Kept in a field because the progress observer updates these same views.
                remoteViews = new RemoteViews(getPackageName(), R.layout.notify_download);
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
                // Subscribing before the download starts means the events it posts already have an
                // observer.
                subscribeDownloadProgress();
                ApkDownloader.download(MyIntentService.this, url, path, compositeDisposable);
            }
        }
    }
}
