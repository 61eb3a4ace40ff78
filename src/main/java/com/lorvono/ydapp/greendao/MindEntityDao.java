/*
 * Maps rows of the mind_catalog table to MindEntity objects holding a key, a name, a parent name
 * and an int count. AbstractDao calls bindValues to fill insert and update statements, and readKey
 * and readEntity to build entities from query cursors starting at a column offset. After an insert
 * it calls updateKeyAfterInsert to copy the new row id back into the entity.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.MindEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mind_catalog".
 */
public class MindEntityDao extends AbstractDao<MindEntity, Long> {

    public static final String TABLENAME = "mind_catalog";

    /**
     * Properties of entity MindEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * Field parentName maps to column parent_name. Queries built from this Property use the
         * column name, while the bind and read methods depend only on ordinal 2.
         */
        public final static Property ParentName = new Property(2, String.class, "parentName", false, "parent_name");
        public final static Property Num = new Property(3, int.class, "num", false, "num");
    }


    public MindEntityDao(DaoConfig config) {
        super(config);
    }

    public MindEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MindEntity entity) {
        // Bind indexes are ordinal + 1: id 1, name 2, parentName 3, num 4. Null Strings are
        // skipped after clearing, so they go in as NULL rather than as a value left from an
        // earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(3, parentName);
        }
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MindEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(3, parentName);
        }
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MindEntity readEntity(Cursor cursor, int offset) {
        MindEntity entity = new MindEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MindEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // num is primitive, so it is read with getInt and no isNull check.
        entity.setNum(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MindEntity entity, long rowId) {
        // The rowId from the insert becomes the entity's id. For example, inserting a MindEntity
        // with a null id that SQLite stores as row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MindEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MindEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
