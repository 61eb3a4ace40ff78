/*
 * greenDAO data access for the failed_data table, stored as KnowledgeItem objects. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement, and
 * readEntity rebuilds one from a cursor row. The column order must match in four places:
 * Properties, the CREATE statement, the one-based bind indexes and the zero-based cursor offsets.
 * Adding or moving a column means changing all four together.
 */
package com.lorvono.library_db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import app.db.failed.FailedDataSession;
import knowledge.model.KnowledgeItem;

/**
 * DAO for table "failed_data": submissions that failed and wait for upload. KnowledgeItem holds
 * the row as id, title (user_id), subtitle (data: the request parameters as JSON), level (type)
 * and updateTime (create_time).
 */
public class FailedDataEntityDao extends AbstractDao<KnowledgeItem, Long> {

    public static final String TABLENAME = "failed_data";

    /**
     * Properties of entity KnowledgeItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position counted from offset. The third argument
         * is the KnowledgeItem property name and the last is the column name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "title", false, "user_id");
        public final static Property Data = new Property(2, String.class, "subtitle", false, "data");
        public final static Property Type = new Property(3, int.class, "level", false, "type");
        public final static Property CreateTime = new Property(4, long.class, "updateTime", false, "create_time");
    }


    public FailedDataEntityDao(DaoConfig config) {
        super(config);
    }

    public FailedDataEntityDao(DaoConfig config, FailedDataSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"failed_data\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"data\" TEXT," + // 2: data
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"create_time\" INTEGER NOT NULL );"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"failed_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KnowledgeItem entity) {
        stmt.clearBindings();
        // Bind index 1 is the id column, and each later index is the Properties ordinal plus one.
        stmt.bindLong(1, entity.getId());

        String userId = entity.getTitle();
        // A null title leaves slot 2 unbound, which writes NULL into user_id. The clearBindings
        // call above keeps a value bound for an earlier row of a reused statement from carrying
        // over.
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String data = entity.getSubtitle();
        if (data != null) {
            stmt.bindString(3, data);
        }
        // level and updateTime are primitives, so type and create_time always get a value, as
        // their NOT NULL columns require.
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KnowledgeItem entity) {
        // Same binding as the DatabaseStatement version above, for the platform SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String userId = entity.getTitle();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String data = entity.getSubtitle();
        if (data != null) {
            stmt.bindString(3, data);
        }
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index in the cursor of this entity's first column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public KnowledgeItem readEntity(Cursor cursor, int offset) {
        KnowledgeItem entity = new KnowledgeItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KnowledgeItem entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Checking isNull first keeps a NULL user_id or data as null in the entity.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(KnowledgeItem entity, long rowId) {
        // Writes the new row id back into the entity, so the caller's object carries its database
        // id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KnowledgeItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KnowledgeItem entity) {
        // The key is a primitive long and can never be null, so the question does not apply and
        // the call is refused.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO it may write back into the entity, which is what lets
        // updateKeyAfterInsert set the id.
        return true;
    }

}
