package database;

import database.session.DaoMaster;
import database.session.DaoSession;

import core.AppContextHolder;

/**
 * Holds the one greenDAO session of the app's own database (downloads, shuffled question orders).
 */
public class DaoManager {

    public static final String DB_NAME = "ydapp.db";

    private static volatile DaoManager instance;

    private DaoSession daoSession;

    private DaoManager() {
    }

    /**
     * Double-checked locking: the field is volatile, so a thread that skips the lock still sees a
     * fully built instance.
     */
    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /** Opened on first use; an upgrade of the schema recreates the tables (DaoMaster.UpgradeOpenHelper). */
    public synchronized DaoSession getDaoSession() {
        // Synchronized, so two threads asking at once get the same session and the database is
        // opened only once.
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(AppContextHolder.getInstance().getApplication(), DB_NAME);
        }
        return daoSession;
    }
}
