/*
 * Keeps one process-wide handle on the paper cache database, opened as PaperCache.db through
 * DevOpenHelper with the application object as its context.
 */
package data.cache;

import android.database.sqlite.SQLiteOpenHelper;

import com.lorvono.module_base.base.BaseApplication;

public class PaperCacheManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed manager.
     */
    public static volatile PaperCacheManager instance;

    public PaperCacheDaoMaster daoMaster;

    public PaperCacheDaoSession daoSession;

    /**
     * Opens the writable database and the first session only while no instance is stored, which
     * holds whenever getInstance calls it.
     */
    public PaperCacheManager() {
        if (instance == null) {
            SQLiteOpenHelper helper = new PaperCacheDaoMaster.DevOpenHelper(
                    BaseApplication.getInstance(), "PaperCache.db");

            daoMaster = new PaperCacheDaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();

        }
    }

    public static PaperCacheManager getInstance() {
        if (instance == null) {
            synchronized (PaperCacheManager.class) {
                if (instance == null) {
                    instance = new PaperCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the current session's entity cache and returns that same session object.
     */
    public PaperCacheDaoSession getClearedSession() {
        daoSession.clear();
        return daoSession;
    }

    public PaperCacheDaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * Replaces the stored session, so later getClearedSession calls act on this new one.
     */
    public PaperCacheDaoSession newSession() {
        daoSession = daoMaster.newSession();
        return daoSession;
    }
}
