/*
 * Maps ExamSubjectEntity to the subject_exam table for greenDAO's AbstractDao, with id as the
 * primary key column and name as the second column. Writes go through bindValues and reads through
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * questionNum has no column, so it is neither stored nor restored.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.ExamSubjectEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ExamSubjectEntityDao extends AbstractDao<ExamSubjectEntity, Long> {

    public static final String TABLENAME = "subject_exam";

    /**
     * Properties of entity ExamSubjectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor column positions, relative to offset, that readKey and
         * readEntity use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property name = new Property(1, String.class, "name", false, "name");
    }


    public ExamSubjectEntityDao(DaoConfig config) {
        super(config);
    }

    public ExamSubjectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ExamSubjectEntity entity) {
        // Clearing first matters because statements are reused; a null id or name is then left
        // unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indices start at 1, whereas cursor columns start at offset + 0.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ExamSubjectEntity entity) {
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

    /** @inheritdoc */
    @Override
    public ExamSubjectEntity readEntity(Cursor cursor, int offset) {
        ExamSubjectEntity entity = new ExamSubjectEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExamSubjectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ExamSubjectEntity entity, long rowId) {
        // For example, an insert that returns row id 7 sets the entity's id to 7, so getKey and
        // hasKey then report it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExamSubjectEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamSubjectEntity entity) {
        // Unlike getKey, this has no null check, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
