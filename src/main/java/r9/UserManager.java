package r9;

import android.text.TextUtils;

import com.lorvono.module_base.base.BaseApplication;

import app.util.PrefsUtils;

/**
 * The signed-in user as the push click sees it: the stored "userId" preference (empty when signed out).
 */
public class UserManager {

    /**
     * Holds no state; each call reads the preference again.
     */
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user's id, 0 when nobody is signed in.
     */
    public long getUserId() {
        // Stored as a string; a missing preference falls back to empty, which maps to 0.
        String userId = (String) PrefsUtils.getPreference(BaseApplication.getInstance(), "userId", "");
        return TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
    }
}
