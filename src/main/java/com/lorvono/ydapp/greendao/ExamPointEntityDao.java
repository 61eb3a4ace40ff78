/*
 * Maps rows of the exam_point table to ExamPointEntity objects for greenDAO, using only the id
 * column, which is also the primary key. AbstractDao drives the work. On insert or update it calls
 * bindValues to fill the statement, on a query it calls readKey and readEntity with a column
 * offset, and after an insert it calls updateKeyAfterInsert to copy the new row id into the
 * entity.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.ExamPointEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "exam_point".
 */
public class ExamPointEntityDao extends AbstractDao<ExamPointEntity, Long> {

    public static final String TABLENAME = "exam_point";

    /**
     * Properties of entity ExamPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 makes the id the first column read (offset + 0) and the first parameter bound
         * (index 1). The flag true marks it as the primary key, whose column is named plain "id"
         * here rather than "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }


    public ExamPointEntityDao(DaoConfig config) {
        super(config);
    }

    public ExamPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamPointEntity entity) {
        // Statements are reused between entities, so earlier bindings are cleared first. A null id
        // then stays unbound and is written as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamPointEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExamPointEntity readEntity(Cursor cursor, int offset) {
        ExamPointEntity entity = new ExamPointEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamPointEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamPointEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamPointEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamPointEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
