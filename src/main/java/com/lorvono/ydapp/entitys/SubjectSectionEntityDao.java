/*
 * Maps SubjectSectionEntity for greenDAO against the table named "question", keyed by a nullable
 * Long id. bindValues sets parameters at ordinal plus one, and readEntity reads cursor columns at
 * offset plus ordinal. updateKeyAfterInsert copies the SQLite row id into the entity after an
 * insert. Ordinals, bind indices and read offsets must stay in one order; lockType, lockNum and
 * childSections have no column here.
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
 * DAO for table "question".
*/
public class SubjectSectionEntityDao extends AbstractDao<SubjectSectionEntity, Long> {

    public static final String TABLENAME = "question";

    /**
     * Properties of entity SubjectSectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first four column names carry table prefixes (new_point, new_subject_exam), so query
         * conditions built from these properties name those tables' columns. The last three are
         * plain upper-case names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "new_point.id");
        public final static Property Name = new Property(1, String.class, "name", false, "new_point.name");
        public final static Property SubjectId = new Property(2, Long.class, "subjectId", false, "new_subject_exam.id");
        public final static Property SubjectName = new Property(3, String.class, "subjectName", false, "new_subject_exam.name");
        public final static Property QuestionIds = new Property(4, String.class, "questionIds", false, "QUESTION_IDS");
        public final static Property Num = new Property(5, int.class, "num", false, "NUM");
        public final static Property UserNum = new Property(6, int.class, "userNum", false, "USER_NUM");
    }


    public SubjectSectionEntityDao(DaoConfig config) {
        super(config);
    }

    public SubjectSectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, SubjectSectionEntity entity) {
        // Clearing first makes each parameter skipped for a null field NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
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
 
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(5, questionIds);
        }
        // num and userNum are primitives, so they are always bound, 0 included.
        stmt.bindLong(6, entity.getNum());
        stmt.bindLong(7, entity.getUserNum());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SubjectSectionEntity entity) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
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
 
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(5, questionIds);
        }
        stmt.bindLong(6, entity.getNum());
        stmt.bindLong(7, entity.getUserNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL first column as a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectSectionEntity readEntity(Cursor cursor, int offset) {
        // A new entity is created, so childSections is an empty list, lockType is null and lockNum
        // is 0.
        SubjectSectionEntity entity = new SubjectSectionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubjectSectionEntity entity, int offset) {
        // Example: offset 0 reads id from column 0 and userNum from column 6; offset 2 shifts them
        // to columns 2 and 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum(cursor.getInt(offset + 5));
        entity.setUserNum(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SubjectSectionEntity entity, long rowId) {
        // This also overwrites any id set before the insert with the row id SQLite reports.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubjectSectionEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubjectSectionEntity entity) {
        // Dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing entity through readEntity(cursor,
        // entity, offset).
        return true;
    }
    
}
