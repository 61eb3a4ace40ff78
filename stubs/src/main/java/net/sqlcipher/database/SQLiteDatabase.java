package net.sqlcipher.database;

import android.content.Context;

/**
 * Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native library
 * cannot load on the JVM. The app calls only {@link #loadLibs(Context)} at start-up; the question
 * database itself is opened through the platform's android.database.sqlite, which this stand-in
 * hands on to.
 */
public final class SQLiteDatabase {

    private static volatile boolean loaded;

    private SQLiteDatabase() {
    }

    /** Real SQLCipher loads its native libraries here; the platform SQLite needs none. */
    public static synchronized void loadLibs(Context context) {
        // The context is not used here.
        loaded = true;
    }
}
