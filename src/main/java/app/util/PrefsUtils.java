/*
 * Reads and writes the app's private preferences file. A value is stored under the
 * SharedPreferences type of its runtime class, and it is read back under the type of the default
 * passed in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's key-value settings (login state, appType, subjectId, first-run flag, ...), kept in one
 * SharedPreferences file. A value is read back with the type of its default.
 */
public class PrefsUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so the preferences object holds no reference to an
        // activity.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Other objects are stored as their toString text. A null value reaches putString as
            // null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String key, T defaultValue) {
        SharedPreferences sp = prefs(context);
        // A missing key returns the default object unchanged, even when the default is null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The getter is chosen by the default's type, so it must match the stored type. A value
        // saved as the String "5" and read with the default 0 makes getInt throw
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = sp.getStringSet(key, (Set<String>) defaultValue);
        } else {
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        // The cast is unchecked; the caller's T must match the type chosen above.
        return (T) value;
    }

    public static <T> T get(Context context, String key, T defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    public static <T> T getValue(Context context, String key, T defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    public static boolean containsKey(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void removePreference(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
