package app.core.base.player.util;

import android.app.Activity;
import android.content.res.Configuration;

import app.util4.PlayerUtils;

/**
 * Screen set-up and orientation checks of the older player screens: initScreen (also called request)
 * keeps the screen on as {@link PlayerUtils#init} does; isLandscape (also called isGranted) tells
 * whether the player is turned to landscape, where Back turns it back instead of closing.
 */
public class PermissionChecker {

    public static void initScreen(Activity activity) {
        PlayerUtils.init(activity);
    }

    /**
     * Same as initScreen; only the name differs.
     */
    public static void request(Activity activity) {
        initScreen(activity);
    }

    public static boolean isLandscape(Activity activity) {
        // Undefined or square orientations count as not landscape.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Checks no permission. It is true only when the screen is in landscape.
     */
    public static boolean isGranted(Activity activity) {
        return isLandscape(activity);
    }
}
