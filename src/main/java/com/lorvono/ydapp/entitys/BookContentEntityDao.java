/*
 * Maps BookContentEntity objects to rows of the book_mining table through greenDAO's AbstractDao.
 * bindValues writes an entity's six fields to statement parameters 1 to 6, and readEntity reads
 * cursor columns offset+0 to offset+5 back through the setters. Both follow the ordinal order
 * declared in Properties, so these three places must change together. The Long id is the key:
 * readKey and getKey fetch it, and updateKeyAfterInsert copies the new row id into the entity.
 */
package com.lorvono.ydapp.entitys;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookContentEntityDao extends AbstractDao<BookContentEntity, Long> {

    public static final String TABLENAME = "book_mining";

    /**
     * Properties of entity BookContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column offset and is one less than the bind index; the
         * true flag marks id as the primary key, and the last argument is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SubjectId = new Property(1, Long.class, "subjectId", false, "subject_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "image_url");
        public final static Property ParentName = new Property(4, String.class, "parentName", false, "parent_name");
        public final static Property IsFavorite = new Property(5, Long.class, "isFavorite", false, "is_favorite");
    }

    public BookContentEntityDao(DaoConfig config) {
        super(config);
    }

    public BookContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BookContentEntity entity) {
        // A statement may be reused across entities, and null fields below are skipped rather than
        // bound, so clearing first makes each skipped parameter SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(5, parentName);
        }

        Long isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(6, isFavorite);
        }
    }

    /**
     * Same binding as the overload above, for the platform SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BookContentEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindLong(2, subjectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(5, parentName);
        }

        Long isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(6, isFavorite);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a SQL NULL becomes a null Long rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookContentEntity readEntity(Cursor cursor, int offset) {
        BookContentEntity entity = new BookContentEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookContentEntity entity, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0, id is read
        // from column 0 and isFavorite from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(BookContentEntity entity, long rowId) {
        // Writes the database row id into the entity so it has a key after insert, and returns the
        // same value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookContentEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookContentEntity entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets greenDAO update stored rows from entity objects by their key.
        return true;
    }

}
