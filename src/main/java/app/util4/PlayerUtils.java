package app.util4;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup shared by the Polyv player screens.
 */
public class PlayerUtils {

    /**
     * Keeps the screen on while the player screen is open.
     */
    public static void init(Activity activity) {
        // The flag belongs to the window, so it lasts until it is cleared or the window goes away.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
