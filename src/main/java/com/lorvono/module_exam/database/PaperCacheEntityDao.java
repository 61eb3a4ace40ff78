/*
 * Maps PaperCacheEntity objects to rows of the PAPER_CACHE_ENTITY table for greenDAO: an
 * autoincrement _id key followed by five text columns. The static createTable and dropTable build
 * and remove the table. The two bindValues overloads copy an entity into six statement slots, and
 * the readEntity methods copy a cursor row back, so column order, Property ordinals, binding
 * indexes and cursor offsets all have to agree. Inserted rows get their generated id back through
 * updateKeyAfterInsert.
 */
package com.lorvono.module_exam.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import data.cache.PaperCacheDaoSession;
import data.cache.PaperCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PaperCacheEntityDao extends AbstractDao<PaperCacheEntity, Long> {

    public static final String TABLENAME = "PAPER_CACHE_ENTITY";

    /**
     * Properties of entity PaperCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset; the id
         * property is the primary key and maps to the _id column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property appTypeProperty = new Property(1, String.class, "appType", false, "appType");
        public final static Property paperIdProperty = new Property(2, String.class, "paperId", false, "paperId");
        public final static Property paperCollectIdProperty = new Property(3, String.class, "paperCollectId", false, "paperCollectId");
        public final static Property paperVersionProperty = new Property(4, String.class, "paperVersion", false, "paperVersion");
        public final static Property dataProperty = new Property(5, String.class, "data", false, "data");
    }


    public PaperCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public PaperCacheEntityDao(DaoConfig config, PaperCacheDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER_CACHE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"appType\" TEXT," + // 1: appType
                "\"paperId\" TEXT," + // 2: paperId
                "\"paperCollectId\" TEXT," + // 3: paperCollectId
                "\"paperVersion\" TEXT," + // 4: paperVersion
                "\"data\" TEXT);"); // 5: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER_CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PaperCacheEntity entity) {
        // Bindings are cleared first because null fields are skipped below; a skipped slot then
        // binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the AUTOINCREMENT column assigns a new key on insert.
            stmt.bindLong(1, id);
        }

        // Slots 2 to 6 take paper title, paper URL, paper type, user id and exam id, stored in the
        // columns named appType, paperId, paperCollectId, paperVersion and data. readEntity reads
        // them back through the matching setters in the same order.
        String appType = entity.getPaperTitle();
        if (appType != null) {
            stmt.bindString(2, appType);
        }

        String paperId = entity.getPaperUrl();
        if (paperId != null) {
            stmt.bindString(3, paperId);
        }

        String paperCollectId = entity.getPaperType();
        if (paperCollectId != null) {
            stmt.bindString(4, paperCollectId);
        }

        String paperVersion = entity.getUserId();
        if (paperVersion != null) {
            stmt.bindString(5, paperVersion);
        }

        String data = entity.getExamId();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PaperCacheEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appType = entity.getPaperTitle();
        if (appType != null) {
            stmt.bindString(2, appType);
        }

        String paperId = entity.getPaperUrl();
        if (paperId != null) {
            stmt.bindString(3, paperId);
        }

        String paperCollectId = entity.getPaperType();
        if (paperCollectId != null) {
            stmt.bindString(4, paperCollectId);
        }

        String paperVersion = entity.getUserId();
        if (paperVersion != null) {
            stmt.bindString(5, paperVersion);
        }

        String data = entity.getExamId();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PaperCacheEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, id first and then the five text columns; SQL
        // NULL becomes Java null.
        PaperCacheEntity entity = new PaperCacheEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paperId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paperCollectId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // paperVersion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaperCacheEntity entity, int offset) {
        // Refreshes an existing entity in place with the same column-to-setter mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaperTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaperUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaperType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExamId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(PaperCacheEntity entity, long rowId) {
        // Writes the row id from the insert back into the entity, so later updates and deletes can
        // address the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PaperCacheEntity entity) {
        // This method is null-safe, while hasKey below assumes a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaperCacheEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
