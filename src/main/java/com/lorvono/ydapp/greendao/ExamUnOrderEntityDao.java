/*
 * Stores ExamUnOrderEntity objects in the EXAM_UN_ORDER_ENTITY table, one row per entity with an
 * autoincrement key, a section id and a text column of question ids. createTable and dropTable
 * build and remove the table. AbstractDao then calls bindValues on insert and update, readKey and
 * readEntity on queries, and updateKeyAfterInsert after an insert. Properties, the CREATE
 * statement and the bind and read methods all list the columns in the same order, so a new column
 * must go at the same position in each.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.ExamUnOrderEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAM_UN_ORDER_ENTITY".
 */
public class ExamUnOrderEntityDao extends AbstractDao<ExamUnOrderEntity, Long> {

    public static final String TABLENAME = "EXAM_UN_ORDER_ENTITY";

    /**
     * Properties of entity ExamUnOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor column counted from the offset and is one less than the
         * bind index, so QuestionIds (ordinal 2) is read at offset + 2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionId = new Property(1, Long.class, "sectionId", false, "SECTION_ID");
        public final static Property QuestionIds = new Property(2, String.class, "questionIds", false, "QUESTION_IDS");
    }


    public ExamUnOrderEntityDao(DaoConfig config) {
        super(config);
    }

    public ExamUnOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_UN_ORDER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SECTION_ID\" INTEGER ," + // 1: sectionId
                "\"QUESTION_IDS\" TEXT);"); // 2: questionIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_UN_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamUnOrderEntity entity) {
        // Bindings are cleared first because the statement is reused. Any null field, including
        // the id on a first insert, is then written as NULL, and for the _id column that makes
        // SQLite assign the next AUTOINCREMENT key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(2, sectionId);
        }
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(3, questionIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamUnOrderEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindLong(2, sectionId);
        }
        String questionIds = entity.getQuestionIds();
        if (questionIds != null) {
            stmt.bindString(3, questionIds);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExamUnOrderEntity readEntity(Cursor cursor, int offset) {
        ExamUnOrderEntity entity = new ExamUnOrderEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamUnOrderEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; with
        // offset 4 in a joined query the section id is read from column 5. NULL columns come back
        // as null because all three fields are boxed or String.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestionIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamUnOrderEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamUnOrderEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamUnOrderEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
