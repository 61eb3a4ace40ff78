/*
 * Sets the status bar's colour, icon tone, transparency and fullscreen state for an activity, and
 * reads the bar's height. Most methods change the window flags or the decor view's system UI
 * flags. The flag-based methods read the current flags first and change only their own bits, so
 * one setting keeps the others. Several public names are aliases that forward to one
 * implementation.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon tone (light mode = dark icons on a light bar), transparency and height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension; when the id is not found, the
        // height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getStatusHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because it overrides a custom colour;
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setLightMode(Activity activity, boolean lightMode) {
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes; light mode
        // gives dark icons on a light bar.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity, boolean lightMode) {
        setLightMode(activity, lightMode);
    }

    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        setLightMode(activity, lightMode);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightMode(activity, true);
    }

    public static void setDarkIcons(Activity activity, boolean darkIcons) {
        setLightMode(activity, darkIcons);
    }

    /**
     * Whether the content view keeps out of the status bar area.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root of the activity's own layout.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
            // Asks for the window insets to be dispatched again, so the new setting takes effect
            // without a new layout pass from another cause.
            root.requestApplyInsets();
        }
    }

    /**
     * The content is laid out under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content draw under the bar, and LAYOUT_STABLE keeps the
        // reported insets steady while the bar's visibility changes.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentStatusBar(Activity activity, boolean lightMode) {
        setTransparentStatusBar(activity);
        setLightMode(activity, lightMode);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        if (translucent) {
            // With the translucent flag, the system draws the bar over the content, with a tint
            // chosen by the system.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            // FLAG_FULLSCREEN hides the status bar while the flag is set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
