package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.util.List;

import bootstrap.ActivityLifecycleHandler;

/**
 * App version and manifest data, the top activity, and money/size text.
 */
public class ActivityUtils {

    /**
     * Null when the package manager doesn't know the package. Callers fall back to 0 and "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 on failure, so any server version code above 0 counts as newer.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * A meta-data value of the application element of the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type becomes text. A key absent from existing meta-data gives the text
            // "null", not null.
            return info.metaData == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the newest living activity is of the given class.
     */
    public static boolean isTopActivity(Class<?> cls, Context context) {
        List<Activity> activities = ActivityLifecycleHandler.getActivities();
        // Walks from the newest activity and skips finishing ones; the first living one decides.
        // It must be exactly cls, not a subclass. An empty or all-finishing list gives false.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity.getClass() == cls;
            }
        }
        return false;
    }

    /**
     * The number rounded half up to the given decimals: formatDecimal(2, "12.345") gives "12.35".
     */
    public static String formatDecimal(int scale, String number) {
        // Text that isn't a number throws NumberFormatException. A larger scale pads:
        // formatDecimal(2, "3") gives "3.00".
        return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
