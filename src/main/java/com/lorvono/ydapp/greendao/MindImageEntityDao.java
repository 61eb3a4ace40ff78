/*
 * Maps rows of the mind_map table to MindImageEntity objects with a key, a subject id, a name, an
 * image URL, a parent name and a favorite value. AbstractDao calls bindValues on insert and
 * update, readKey and readEntity on queries, and updateKeyAfterInsert after an insert to store the
 * new row id. MindImagesEntityDao also names mind_map as its table, but with subject_name in place
 * of parent_name and an int favorite. Each class reads and writes only the columns it lists.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.MindImageEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mind_map".
 */
public class MindImageEntityDao extends AbstractDao<MindImageEntity, Long> {

    public static final String TABLENAME = "mind_map";

    /**
     * Properties of entity MindImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SubjectId = new Property(1, Long.class, "subjectId", false, "subject_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "image_url");
        public final static Property ParentName = new Property(4, String.class, "parentName", false, "parent_name");
        /**
         * IsFavorite is a boxed Long, so a favorite value can be null: it is bound as NULL and
         * read back as null. In MindImagesEntityDao the same column is an int.
         */
        public final static Property IsFavorite = new Property(5, Long.class, "isFavorite", false, "is_favorite");
    }


    public MindImageEntityDao(DaoConfig config) {
        super(config);
    }

    public MindImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MindImageEntity entity) {
        // Clearing comes first because the statement is reused. Each of the six values is bound
        // only when non-null, at index ordinal + 1, so a null image URL goes in as NULL at index
        // 4.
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
    protected final void bindValues(SQLiteStatement stmt, MindImageEntity entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MindImageEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, which also
        // refreshes an existing entity in place.
        MindImageEntity entity = new MindImageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MindImageEntity entity, int offset) {
        // Every column is checked with isNull before reading, since all six fields are boxed or
        // String. With offset 0 the columns are 0 to 5 in Properties order; a join that places
        // these columns after three others would pass offset 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFavorite(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MindImageEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MindImageEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MindImageEntity entity) {
        // Returns false while id is null, for example before the first insert. Unlike getKey, it
        // needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
