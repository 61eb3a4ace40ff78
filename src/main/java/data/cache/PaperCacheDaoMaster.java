/*
 * Defines a greenDAO schema at version 1 with a single table, the one managed by
 * PaperCacheEntityDao. The master registers that DAO class when constructed, and each session it
 * creates receives the resulting config map, so sessions must come from a master built on an open
 * database. The nested helpers open the database file: the abstract helper creates the table on
 * first open, and DevOpenHelper handles an upgrade by dropping and recreating it, which discards
 * every cached row.
 */
package data.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvono.module_exam.database.PaperCacheEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PaperCacheDaoMaster extends AbstractDaoMaster {

    /**
     * Shared by the master and both open helpers; raising it sends an existing database file
     * through onUpgrade, which in DevOpenHelper wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        PaperCacheEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        PaperCacheEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static PaperCacheDaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        PaperCacheDaoMaster daoMaster = new PaperCacheDaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase so the Database
     * constructor below does the actual setup.
     */
    public PaperCacheDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public PaperCacheDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PaperCacheEntityDao.class);
    }

    public PaperCacheDaoSession newSession() {
        // The default session uses a Session identity scope, so entities loaded through it are
        // cached and reused within that session until cleared.
        return new PaperCacheDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public PaperCacheDaoSession newSession(IdentityScopeType type) {
        return new PaperCacheDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class PaperCacheOpenHelper extends DatabaseOpenHelper {
        public PaperCacheOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public PaperCacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database file that has no
            // schema yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends PaperCacheOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
