/*
 * Sets up greenDAO access to the failed-data database. openSession builds a DevOpenHelper, opens a
 * writable database through it, wraps that database in a master and returns a new session. The
 * master's constructor registers the DAO class, which fills the inherited daoConfigMap. Every
 * session is built from that map, so registration has to happen before newSession is called. The
 * helpers tie the database file to SCHEMA_VERSION, running onCreate for a new file and onUpgrade
 * when the stored version is older.
 */
package app.db.failed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvono.library_db.greendao.FailedDataEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Top-level access point for the failed-data database. It registers
 * {@link FailedDataEntityDao} and hands out {@link FailedDataSession} sessions.
 */
public class FailedDataMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to the open helpers; raising it makes an existing database go
     * through DevOpenHelper.onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
    }

    public static void dropAllTables(Database db, boolean ifExists) {
    }

    /**
     * Opens a writable database through a {@link DevOpenHelper} and starts a new session on it.
     */
    public static FailedDataSession openSession(Context context, String name) {
        // A new helper is built on each call, and getWritableDb creates the file or runs the
        // create and upgrade hooks before it returns.
        Database db = new FailedDataMaster.DevOpenHelper(context, name).getWritableDb();
        return new FailedDataMaster(db).newSession();
    }

    public FailedDataMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database adapter, so both constructors share
        // one setup path.
        this(new StandardDatabase(db));
    }

    public FailedDataMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FailedDataEntityDao.class);
    }

    @Override
    public FailedDataSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of one key return
        // the same object until clear is called.
        return new FailedDataSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public FailedDataSession newSession(IdentityScopeType type) {
        return new FailedDataSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link org.greenrobot.greendao.database.DatabaseOpenHelper#onCreate(Database)} and logs.
     */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** On upgrade calls {@link #dropAllTables(Database, boolean)} and then recreates the schema. */
    public static class DevOpenHelper extends BaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped before onCreate because onCreate calls createAllTables with
            // ifNotExists false.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
