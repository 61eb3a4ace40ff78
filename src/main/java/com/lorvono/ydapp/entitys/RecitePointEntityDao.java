/*
 * Maps RecitePointEntity to rows of "height_point" for greenDAO, keyed by a nullable Long id.
 * bindValues fills statement parameters at index ordinal plus one, and readKey and readEntity read
 * cursor columns at offset plus ordinal. After an insert, updateKeyAfterInsert writes the SQLite
 * row id back into the entity, so getKey and hasKey see it afterwards. Properties ordinals, bind
 * indices and read offsets must stay aligned. The entity's current and allPosition fields have no
 * column and are neither written nor read.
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
 * DAO for table "height_point".
*/
public class RecitePointEntityDao extends AbstractDao<RecitePointEntity, Long> {

    public static final String TABLENAME = "height_point";

    /**
     * Properties of entity RecitePointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true, matching Long as this DAO's key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property HideContent = new Property(2, String.class, "hideContent", false, "hide_content");
        public final static Property TestProbability = new Property(3, int.class, "testProbability", false, "test_probability");
        public final static Property PageNumber = new Property(4, String.class, "pageNumber", false, "page_number");
        public final static Property YearTypes = new Property(5, String.class, "yearTypes", false, "year_types");
        public final static Property CharacterSuffix = new Property(6, String.class, "characterSuffix", false, "character_suffix");
        public final static Property IsRecommend = new Property(7, int.class, "isRecommend", false, "is_recommend");
        public final static Property IsFavorite = new Property(8, int.class, "isFavorite", false, "is_favorite");
        public final static Property PointId = new Property(9, Long.class, "pointId", false, "point_id");
        public final static Property PointName = new Property(10, String.class, "pointName", false, "point_name");
    }


    public RecitePointEntityDao(DaoConfig config) {
        super(config);
    }

    public RecitePointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, RecitePointEntity entity) {
        // Clearing first lets a reused statement hold NULL, not the previous entity's value, in
        // each parameter skipped for a null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so an entity can be inserted before it has an id;
        // updateKeyAfterInsert then stores the row id SQLite reports.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String hideContent = entity.getHideContent();
        if (hideContent != null) {
            stmt.bindString(3, hideContent);
        }
        // testProbability, isRecommend and isFavorite are primitives, so they are always bound,
        // and 0 is stored as 0.
        stmt.bindLong(4, entity.getTestProbability());
 
        String pageNumber = entity.getPageNumber();
        if (pageNumber != null) {
            stmt.bindString(5, pageNumber);
        }
 
        String yearTypes = entity.getYearTypes();
        if (yearTypes != null) {
            stmt.bindString(6, yearTypes);
        }
 
        String characterSuffix = entity.getCharacterSuffix();
        if (characterSuffix != null) {
            stmt.bindString(7, characterSuffix);
        }
        stmt.bindLong(8, entity.getIsRecommend());
        stmt.bindLong(9, entity.getIsFavorite());
 
        // pointId is nullable like id and follows the same rule: skip it when null.
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(10, pointId);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(11, pointName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RecitePointEntity entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind
        // the same eleven indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String hideContent = entity.getHideContent();
        if (hideContent != null) {
            stmt.bindString(3, hideContent);
        }
        stmt.bindLong(4, entity.getTestProbability());
 
        String pageNumber = entity.getPageNumber();
        if (pageNumber != null) {
            stmt.bindString(5, pageNumber);
        }
 
        String yearTypes = entity.getYearTypes();
        if (yearTypes != null) {
            stmt.bindString(6, yearTypes);
        }
 
        String characterSuffix = entity.getCharacterSuffix();
        if (characterSuffix != null) {
            stmt.bindString(7, characterSuffix);
        }
        stmt.bindLong(8, entity.getIsRecommend());
        stmt.bindLong(9, entity.getIsFavorite());
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(10, pointId);
        }
 
        String pointName = entity.getPointName();
        if (pointName != null) {
            stmt.bindString(11, pointName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. Checking isNull first keeps a NULL
        // id as null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecitePointEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity, so current and allPosition stay 0 while the eleven mapped fields
        // come from the cursor.
        RecitePointEntity entity = new RecitePointEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecitePointEntity entity, int offset) {
        // offset is where this entity's columns begin in the cursor. Example: offset 0 reads id
        // from column 0 and pointName from column 10; offset 5 reads them from columns 5 and 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHideContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The int columns have no isNull check because their fields are primitives.
        entity.setTestProbability(cursor.getInt(offset + 3));
        entity.setPageNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYearTypes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCharacterSuffix(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsRecommend(cursor.getInt(offset + 7));
        entity.setIsFavorite(cursor.getInt(offset + 8));
        entity.setPointId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPointName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(RecitePointEntity entity, long rowId) {
        // Example: an entity with a null id that SQLite stores as row 42 gets id 42, and 42 is
        // returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecitePointEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecitePointEntity entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing entity in place through
        // readEntity(cursor, entity, offset).
        return true;
    }
    
}
