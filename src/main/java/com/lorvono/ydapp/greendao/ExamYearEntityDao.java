/*
 * Maps rows of the exam_year table to ExamYearEntity objects: a key, a year, a flag, question-id
 * text and two int counts. AbstractDao fills insert and update statements through bindValues and
 * builds entities from query cursors through readEntity, starting at a column offset. After an
 * insert it stores the new row id in the entity through updateKeyAfterInsert. The two bindValues
 * overloads serve greenDAO's Database wrapper and a raw SQLiteStatement, and they must bind the
 * same values at the same indexes.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.ExamYearEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "exam_year".
 */
public class ExamYearEntityDao extends AbstractDao<ExamYearEntity, Long> {

    public static final String TABLENAME = "exam_year";

    /**
     * Properties of entity ExamYearEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Year = new Property(1, String.class, "year", false, "year");
        public final static Property Flag = new Property(2, String.class, "flag", false, "flag");
        public final static Property QuestionIds = new Property(3, String.class, "questionIds", false, "question_ids");
        /**
         * Num and UserNum are primitive int, unlike the boxed or String properties before them.
         * They therefore always have a value to bind and are never read back as null.
         */
        public final static Property Num = new Property(4, int.class, "num", false, "num");
        public final static Property UserNum = new Property(5, int.class, "userNum", false, "user_num");
    }


    public ExamYearEntityDao(DaoConfig config) {
        super(config);
    }

    public ExamYearEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamYearEntity entity) {
        // Clearing first keeps a reused statement from carrying over the previous entity's values
        // when the id or one of the Strings here is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(3, flag);
        }
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(4, questionIds);
        }
        // The int counts are bound without a null check, so a count of 0 is stored as 0, not as
        // NULL.
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getUserNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamYearEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(3, flag);
        }
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(4, questionIds);
        }
        stmt.bindLong(5, entity.getNum());
        stmt.bindLong(6, entity.getUserNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExamYearEntity readEntity(Cursor cursor, int offset) {
        ExamYearEntity entity = new ExamYearEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamYearEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestionIds(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with getInt and no isNull check, since an int field cannot hold null. The indexes
        // follow the ordinals, so num is at offset + 4 and userNum at offset + 5.
        entity.setNum(cursor.getInt(offset + 4));
        entity.setUserNum(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamYearEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamYearEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamYearEntity entity) {
        // Unlike getKey, this does not check entity for null. It returns false for an entity whose
        // id is still null, such as one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
