/*
 * Sets up the greenDAO schema at version 1. The constructor registers a DAO class for each entity,
 * newSession passes the resulting config map to a DaoSession, and the helpers create tables when
 * the database file is first made. newDevSession chains these steps: it opens a writable database
 * through DevOpenHelper, builds a DaoMaster on it, and opens a session.
 */
package com.lorvono.ydapp.entitys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every OpenHelper; a value above the one stored in the database file makes the
     * helper call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Only DownloadEntityDao and ExamUnOrderEntityDao have createTable called here; with
        // ifNotExists true, a table that already exists is skipped.
        DownloadEntityDao.createTable(db, ifNotExists);
        ExamUnOrderEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadEntityDao.dropTable(db, ifExists);
        ExamUnOrderEntityDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs on a newly made database, where none of
            // these tables exists yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate means any version change discards the stored rows of these
            // tables and rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig into daoConfigMap. DaoSession clones the config for
        // each DAO it creates, so for a DAO left out here its get would return null and the clone
        // would fail.
        registerDaoClass(BookContentEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(ExamPointEntityDao.class);
        registerDaoClass(ExamUnOrderEntityDao.class);
        registerDaoClass(ExamYearEntityDao.class);
        registerDaoClass(MindEntityDao.class);
        registerDaoClass(MindImageEntityDao.class);
        registerDaoClass(MindImagesEntityDao.class);
        registerDaoClass(OffQuestionEntityDao.class);
        registerDaoClass(PaperYearListEntityDao.class);
        registerDaoClass(QuestionEntityDao.class);
        registerDaoClass(ReciteEntityDao.class);
        registerDaoClass(RecitePointEntityDao.class);
        registerDaoClass(SubjectSectionEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same key returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
