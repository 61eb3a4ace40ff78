/*
 * Makes sure the push notification channel exists on Android 8.0 and later. createDefaultChannel
 * hands the work to PushExecutor, checks a stored flag so the channel is created only once, takes
 * the name from a string resource with a fixed fallback, and stores whether creation succeeded.
 * createChannel makes the actual NotificationManager call and accepts any id, name and importance.
 */
package push.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pushsdk.R;

import pushcore.PushExecutor;
import pushcore.PushPreferences;

public class NotificationChannelHelper {
    /**
     * 通道id
     */
    public static final String channelId = "Heytap PUSH";

    /**
     * 默认通道名称
     */
    public static final String defaultChannelName = "System Default Channel";

    /**
     * 默认通道重要级别
     */
    public static final int importance = NotificationManager.IMPORTANCE_DEFAULT;


    /**
     * 创建默认通道
     */
    public void createDefaultChannel(final Context context) {
        // Notification channels exist only from API 26 (O); below that nothing is created and the
        // stored flag is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        PushExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 已经创建过默认通道则直接返回
                if (PushPreferences.getInstance().isChannelCreated()) {
                    return;
                }
                String channelName = context.getString(R.string.system_default_channel);
                if (TextUtils.isEmpty(channelName)) {
                    channelName = defaultChannelName;
                }
                boolean createSuccess = createChannel(context, channelId, channelName, importance);
                PushPreferences.getInstance().setChannelCreated(createSuccess);
            }
        });
    }

    /**
     * 创建通道
     *
     * @param context     Context
     * @param id          通道id
     * @param name        通道名称
     * @param importance  重要级别
     * @return true 创建通道成功；false 创建通道失败
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final boolean createChannel(Context context, String id, String name, int importance) {
        // Returns false without throwing when there is no context or no notification service;
        // otherwise it returns true once the channel is registered.
        if (context == null) {
            return false;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return false;
        }

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Android accepts re-registering an existing id and does not create a second channel for
        // it.
        notificationManager.createNotificationChannel(mChannel);

        return true;
    }
}
