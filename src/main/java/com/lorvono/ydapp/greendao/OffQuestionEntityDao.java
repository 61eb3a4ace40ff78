/*
 * Maps rows of the OFF_QUESTION_ENTITY table to OffQuestionEntity objects through a single _id
 * primary-key column. AbstractDao uses bindValues to fill insert and update statements, and
 * readKey and readEntity to turn query rows into entities. After an insert it calls
 * updateKeyAfterInsert to give the entity its row id.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.OffQuestionEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OFF_QUESTION_ENTITY".
 */
public class OffQuestionEntityDao extends AbstractDao<OffQuestionEntity, Long> {

    public static final String TABLENAME = "OFF_QUESTION_ENTITY";

    /**
     * Properties of entity OffQuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the only mapped column, so each statement built from this config binds one
         * parameter and each read takes the column at the offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public OffQuestionEntityDao(DaoConfig config) {
        super(config);
    }

    public OffQuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OffQuestionEntity entity) {
        // Clearing first matters because statements are reused. With a null id nothing is bound,
        // and the column goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OffQuestionEntity entity) {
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
    public OffQuestionEntity readEntity(Cursor cursor, int offset) {
        OffQuestionEntity entity = new OffQuestionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OffQuestionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(OffQuestionEntity entity, long rowId) {
        // Stores the row id SQLite returns for the insert, so an entity inserted with a null id
        // carries its new key afterwards; for example, rowId 3 gives getId() 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OffQuestionEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OffQuestionEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
