/*
 * Maps ReciteEntity objects to rows of the "catalog" table for greenDAO, with Void as the key
 * type, so rows carry no key. greenDAO calls bindValues to fill insert and update statements,
 * putting each field at parameter index ordinal plus one. It calls readEntity to copy a cursor row
 * back, reading column offset plus the same ordinal. The Properties ordinals, the bind indices and
 * the read offsets must therefore stay in one order; changing one means changing all three.
 */
package com.lorvono.ydapp.entitys;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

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
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; no
         * property here sets the primary-key flag, which fits the Void key type.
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
        // The statement may be reused. Clearing it first means a skipped bind for a null name,
        // subjectId or subjectName leaves NULL in that parameter, not the previous entity's value.
        stmt.clearBindings();
        // id is a primitive long, so it is always bound, as are num, subjectSort and sort; a 0 is
        // stored as 0, not NULL.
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

    @Override
    public final void bindValues(SQLiteStatement stmt, ReciteEntity entity) {
        // Binds the same indices as the DatabaseStatement overload, for Android's SQLiteStatement;
        // the two must change together.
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

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // A Void key has nothing to read, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ReciteEntity readEntity(Cursor cursor, int offset) {
        ReciteEntity entity = new ReciteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReciteEntity entity, int offset) {
        // Example: with offset 0, id comes from column 0 and sort from column 6; with offset 3, as
        // when other columns come first in the cursor, they come from columns 3 and 9.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The int columns are read without an isNull check because their fields are primitives.
        entity.setNum(cursor.getInt(offset + 4));
        entity.setSubjectSort(cursor.getInt(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(ReciteEntity entity, long rowId) {
        // The SQLite row id is dropped, since the entity has no key field to receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ReciteEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ReciteEntity entity) {
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
