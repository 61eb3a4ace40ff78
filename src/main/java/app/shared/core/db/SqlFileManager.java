package app.shared.core.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import api.ExamDatabase;

/**
 * Opens the question database a downloaded SQL update is applied to.
 */
public class SqlFileManager {

    private static final SqlFileManager INSTANCE = new SqlFileManager();

    public static SqlFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * The database at databaseFile: the open {@link ExamDatabase} when it is that file (the one of
     * the app type now chosen), else the file itself, created when missing.
     */
    public SQLiteDatabase openDatabase(File databaseFile, String databaseName) {
        // The exam database is opened first to compare paths. When it is the same file, that open
        // instance is returned rather than a second connection.
        SQLiteDatabase db = ExamDatabase.getInstance().openDatabase();
        if (databaseFile.getAbsolutePath().equals(new File(db.getPath()).getAbsolutePath())) {
            return db;
        }
        // openOrCreateDatabase makes no folders, so the parent directories are made first.
        databaseFile.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
    }
}
