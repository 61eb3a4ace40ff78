/*
 * Maps ReciteEntity objects to and from rows of the "catalog" table for greenDAO's AbstractDao,
 * with Void as the key type, so no primary key is tracked. The bindValues overloads write seven
 * columns in Properties order, and readEntity reads them back by position from a cursor offset.
 * All key methods return null or false.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.ReciteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.session.DaoSession;

/**
 * DAO for table "catalog".
 */
public class ReciteEntityDao extends AbstractDao<ReciteEntity, Void> {

    public static final String TABLENAME = "catalog";

    /**
     * Properties of entity ReciteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a primitive long stored as an ordinary column (primary-key flag false), so it
         * is never used as the entity key.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property SubjectId = new Property(2, Long.class, "subjectId", false, "subject_id");
        public final static Property SubjectName = new Property(3, String.class, "subjectName", false, "subject_name");
        public final static Property Num = new Property(4, int.class, "num", false, "num");
        public final static Property SubjectSort = new Property(5, int.class, "subjectSort", false, "subject_sort");
        public final static Property Sort = new Property(6, int.class, "sort", false, "sort");
    }


    public ReciteEntityDao(DaoConfig config) {
        super(config);
    }

    public ReciteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReciteEntity entity) {
        stmt.clearBindings();
        // The primitive id is always bound, so unlike a nullable key it is never stored as NULL.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(3, subjectId);
        }

        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getSubjectSort());
        stmt.bindLong(7, entity.getSort());
    }

    /**
     * Must bind the same seven values in the same order as the DatabaseStatement overload.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReciteEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(3, subjectId);
        }

        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getSubjectSort());
        stmt.bindLong(7, entity.getSort());
    }

    /**
     * With no key column, no key is read and the result is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ReciteEntity readEntity(Cursor cursor, int offset) {
        ReciteEntity entity = new ReciteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReciteEntity entity, int offset) {
        // Columns are read by position from offset; name, subjectId and subjectName may be null,
        // while the primitive fields are read without an isNull check.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNum(cursor.getInt(offset + 4));
        entity.setSubjectSort(cursor.getInt(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
    }

    /**
     * The row id from the insert is discarded, and the entity is not changed.
     */
    @Override
    public final Void updateKeyAfterInsert(ReciteEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ReciteEntity entity) {
        return null;
    }

    /**
     * Always false, so no ReciteEntity is ever treated as having a key.
     */
    @Override
    public boolean hasKey(ReciteEntity entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
