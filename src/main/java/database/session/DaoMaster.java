/*
 * Sets up greenDAO for the app database at schema version 2. The DaoMaster constructor registers
 * one DAO class per entity, and newSession hands the resulting config map to a DaoSession, through
 * which callers reach the DAOs. SchemaOpenHelper creates tables when the database file is new, and
 * UpgradeOpenHelper handles a version change by dropping tables and creating them again, so stored
 * rows do not survive an upgrade. newDevSession chains these steps: open a writable database with
 * UpgradeOpenHelper, wrap it in a DaoMaster and return a new session.
 */
package database.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvono.ydapp.entitys.BookContentEntityDao;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.greendao.ExamPointEntityDao;
import com.lorvono.ydapp.greendao.ExamUnOrderEntityDao;
import com.lorvono.ydapp.greendao.ExamYearEntityDao;
import com.lorvono.ydapp.greendao.MindEntityDao;
import com.lorvono.ydapp.greendao.MindImageEntityDao;
import com.lorvono.ydapp.greendao.MindImagesEntityDao;
import com.lorvono.ydapp.greendao.OffQuestionEntityDao;
import com.lorvono.ydapp.greendao.PaperYearListEntityDao;
import com.lorvono.ydapp.greendao.QuestionEntityDao;
import com.lorvono.ydapp.greendao.ReciteEntityDao;
import com.lorvono.ydapp.greendao.RecitePointEntityDao;
import com.lorvono.ydapp.greendao.SubjectSectionEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /**
     * Creates the tables of the download and exam-unorder DAOs; on first creation ifNotExists is
     * false, since no table exists yet.
     */
    public static void createAllTables(Database database, boolean ifNotExists) {
        DownloadEntityDao.createTable(database, ifNotExists);
        ExamUnOrderEntityDao.createTable(database, ifNotExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        return new DaoMaster(new UpgradeOpenHelper(context, name).getWritableDb()).newSession();
    }

    /**
     * Drops the same two tables that createAllTables creates; the upgrade path passes ifExists
     * true so a missing table does not fail the drop.
     */
    public static void dropAllTables(Database database, boolean ifExists) {
        DownloadEntityDao.dropTable(database, ifExists);
        ExamUnOrderEntityDao.dropTable(database, ifExists);
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            // The version literal 2 here and in the other constructors matches SCHEMA_VERSION, and
            // all must change together, because the platform compares this number with the version
            // stored in the file to choose between onCreate and onUpgrade.
            super(context, name, 2);
        }

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 2);
        }

        @Override
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            DaoMaster.createAllTables(database, false);
        }
    }

    public DaoMaster(SQLiteDatabase sqliteDatabase) {
        this(new StandardDatabase(sqliteDatabase));
    }

    public DaoMaster(Database database) {
        // Each registered class gets an entry in daoConfigMap; DaoSession looks up all 14 of these
        // classes in that map, so a class left out here makes its lookup there fail.
        super(database, 2);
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

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope; the overload below lets the caller choose
        // another scope type.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }

    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before onCreate, which creates tables without ifNotExists and so
            // would fail on tables that still exist.
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }
    }
}
