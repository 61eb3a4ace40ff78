/*
 * Maps rows of the paper_year table to PaperYearListEntity objects made of a key and a name.
 * AbstractDao calls bindValues to fill insert and update statements, and readKey and readEntity to
 * build entities from query cursors at a column offset. After an insert it calls
 * updateKeyAfterInsert to store the new row id.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.PaperYearListEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "paper_year".
 */
public class PaperYearListEntityDao extends AbstractDao<PaperYearListEntity, Long> {

    public static final String TABLENAME = "paper_year";

    /**
     * Properties of entity PaperYearListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Name is ordinal 1, so it binds at index 2 and is read at offset + 1.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }


    public PaperYearListEntityDao(DaoConfig config) {
        super(config);
    }

    public PaperYearListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaperYearListEntity entity) {
        // Clearing comes first because the statement is reused. A null id or name is left unbound
        // and written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaperYearListEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PaperYearListEntity readEntity(Cursor cursor, int offset) {
        PaperYearListEntity entity = new PaperYearListEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaperYearListEntity entity, int offset) {
        // Both columns are checked with isNull, so a NULL id or name comes back as null. With
        // offset 2 in a join, the name is read from column 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(PaperYearListEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PaperYearListEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaperYearListEntity entity) {
        // Returns false while the id is null. The entity must not be null here, though getKey
        // allows it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
