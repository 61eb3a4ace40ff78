/*
 * Maps rows of the mind_map table to MindImagesEntity objects: a key, a subject id and name, a
 * name, an image URL and an int favorite flag. AbstractDao calls bindValues to fill insert and
 * update statements, and readKey and readEntity to build entities from query cursors at a column
 * offset. After an insert it calls updateKeyAfterInsert to store the new row id. The order of
 * Properties decides both the bind indexes and the cursor columns, so the bind and read methods
 * must follow it.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.MindImagesEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mind_map".
 */
public class MindImagesEntityDao extends AbstractDao<MindImagesEntity, Long> {

    public static final String TABLENAME = "mind_map";

    /**
     * Properties of entity MindImagesEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SubjectId = new Property(1, Long.class, "subjectId", false, "subject_id");
        /**
         * SubjectName at ordinal 2 shifts Name and ImageUrl to ordinals 3 and 4. They therefore
         * bind at indexes 4 and 5 and are read at offset + 3 and offset + 4.
         */
        public final static Property SubjectName = new Property(2, String.class, "subjectName", false, "subject_name");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "image_url");
        /**
         * isFavorite is a primitive int here, so it always has a value: it is bound without a null
         * check and read back with getInt.
         */
        public final static Property IsFavorite = new Property(5, int.class, "isFavorite", false, "is_favorite");
    }


    public MindImagesEntityDao(DaoConfig config) {
        super(config);
    }

    public MindImagesEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MindImagesEntity entity) {
        // Clearing first stops a reused statement from keeping an earlier entity's values for
        // fields that are null on this one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
        // Bound unconditionally because an int cannot be null, so 0 is stored as 0 rather than
        // NULL.
        stmt.bindLong(6, entity.getIsFavorite());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MindImagesEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(3, subjectName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
        stmt.bindLong(6, entity.getIsFavorite());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MindImagesEntity readEntity(Cursor cursor, int offset) {
        // A new entity is filled by the three-argument readEntity, which refreshes an existing
        // entity the same way.
        MindImagesEntity entity = new MindImagesEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MindImagesEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSubjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFavorite(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MindImagesEntity entity, long rowId) {
        // Copies the SQLite row id into the entity. After inserting an entity with a null id that
        // lands as row 12, getId() returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MindImagesEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MindImagesEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
