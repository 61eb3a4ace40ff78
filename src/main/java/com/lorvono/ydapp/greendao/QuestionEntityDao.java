/*
 * Maps QuestionEntity objects to and from rows of the "question" table for greenDAO's AbstractDao,
 * with a nullable Long id as the key. On writes, AbstractDao hands a prepared statement to one of
 * the two bindValues overloads, which fill the 19 parameters in the column order listed in
 * Properties. On reads, readKey and readEntity take values from a Cursor by position, starting at
 * a caller-given offset. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity, which getKey and hasKey then report.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.QuestionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.session.DaoSession;

/**
 * DAO for table "question".
 */
public class QuestionEntityDao extends AbstractDao<QuestionEntity, Long> {

    /**
     * Table name used in the SQL for this entity; it must match the table that the Properties
     * columns belong to.
     */
    public static final String TABLENAME = "question";

    /**
     * Properties of entity QuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which fixes both the bind index (ordinal + 1) and the
         * cursor column (offset + ordinal); for example, ShowType at ordinal 2 binds to parameter
         * 3 and is read from column offset + 2. Reordering these entries without changing
         * bindValues and readEntity in the same way would shift every value into the wrong column.
         * Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property ShowType = new Property(2, String.class, "showType", false, "show_type");
        public final static Property NoNumber = new Property(3, int.class, "noNumber", false, "no_number");
        public final static Property YearNumberType = new Property(4, String.class, "yearNumberType", false, "year_number_type");
        public final static Property Year = new Property(5, String.class, "year", false, "year");
        public final static Property Real = new Property(6, int.class, "real", false, "real");
        public final static Property AnalyzeAudio = new Property(7, String.class, "analyzeAudio", false, "analyze_audio");
        public final static Property ExtendType = new Property(8, int.class, "extendType", false, "extend_type");
        public final static Property ExtendContent = new Property(9, String.class, "extendContent", false, "extend_content");
        public final static Property PointId = new Property(10, Long.class, "pointId", false, "point_id");
        public final static Property PointRoughId = new Property(11, Long.class, "pointRoughId", false, "point_rough_id");
        public final static Property UserAnswer = new Property(12, String.class, "userAnswer", false, "user_answer");
        public final static Property IsFavorite = new Property(13, int.class, "isFavorite", false, "is_favorite");
        public final static Property Note = new Property(14, String.class, "note", false, "note");
        /**
         * These four column names are written in upper case while the rest are lower case; SQLite
         * matches identifiers case-insensitively, so they still refer to the same columns.
         */
        public final static Property Content = new Property(15, String.class, "content", false, "CONTENT");
        public final static Property Options = new Property(16, String.class, "options", false, "OPTIONS");
        public final static Property Answer = new Property(17, String.class, "answer", false, "ANSWER");
        public final static Property Analyze = new Property(18, String.class, "analyze", false, "ANALYZE");
    }


    /**
     * Builds the DAO from table metadata alone, without a session.
     */
    public QuestionEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the config-only constructor, but also passes the DaoSession that owns this DAO to
     * AbstractDao.
     */
    public QuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Fills a statement through greenDAO's DatabaseStatement wrapper; parameter n holds the column
     * with ordinal n - 1 in Properties.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, QuestionEntity entity) {
        // Statements are reused across entities, so without this reset a null field would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound and therefore stored as NULL; after the insert,
        // updateKeyAfterInsert copies the assigned row id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields (type, noNumber, real, extendType, isFavorite) are always bound, because
        // a primitive cannot be null.
        stmt.bindLong(2, entity.getType());

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(3, showType);
        }
        stmt.bindLong(4, entity.getNoNumber());

        String yearNumberType = entity.getYearNumberType();
        if (yearNumberType != null) {
            stmt.bindString(5, yearNumberType);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(6, year);
        }
        stmt.bindLong(7, entity.getReal());

        String analyzeAudio = entity.getAnalyzeAudio();
        if (analyzeAudio != null) {
            stmt.bindString(8, analyzeAudio);
        }
        stmt.bindLong(9, entity.getExtendType());

        String extendContent = entity.getExtendContent();
        if (extendContent != null) {
            stmt.bindString(10, extendContent);
        }

        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(11, pointId);
        }

        Long pointRoughId = entity.getPointRoughId();
        if (pointRoughId != null) {
            stmt.bindLong(12, pointRoughId);
        }

        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(13, userAnswer);
        }
        stmt.bindLong(14, entity.getIsFavorite());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(16, content);
        }

        String options = entity.getOptions();
        if (options != null) {
            stmt.bindString(17, options);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(18, answer);
        }

        String analyze = entity.getAnalyze();
        if (analyze != null) {
            stmt.bindString(19, analyze);
        }
    }

    /**
     * Overload for a raw Android SQLiteStatement; it must bind exactly what the DatabaseStatement
     * version binds, in the same order, or rows written through the two paths would differ.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, QuestionEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(3, showType);
        }
        stmt.bindLong(4, entity.getNoNumber());

        String yearNumberType = entity.getYearNumberType();
        if (yearNumberType != null) {
            stmt.bindString(5, yearNumberType);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(6, year);
        }
        stmt.bindLong(7, entity.getReal());

        String analyzeAudio = entity.getAnalyzeAudio();
        if (analyzeAudio != null) {
            stmt.bindString(8, analyzeAudio);
        }
        stmt.bindLong(9, entity.getExtendType());

        String extendContent = entity.getExtendContent();
        if (extendContent != null) {
            stmt.bindString(10, extendContent);
        }

        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(11, pointId);
        }

        Long pointRoughId = entity.getPointRoughId();
        if (pointRoughId != null) {
            stmt.bindLong(12, pointRoughId);
        }

        String userAnswer = entity.getUserAnswer();
        if (userAnswer != null) {
            stmt.bindString(13, userAnswer);
        }
        stmt.bindLong(14, entity.getIsFavorite());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(15, note);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(16, content);
        }

        String options = entity.getOptions();
        if (options != null) {
            stmt.bindString(17, options);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(18, answer);
        }

        String analyze = entity.getAnalyze();
        if (analyze != null) {
            stmt.bindString(19, analyze);
        }
    }

    /**
     * Reads only the id column at the given offset; a NULL column gives a null key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a fresh entity and fills it with the three-argument readEntity, so both read paths
     * share one column mapping.
     */
    @Override
    public QuestionEntity readEntity(Cursor cursor, int offset) {
        QuestionEntity entity = new QuestionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Copies one row into an existing entity; offset is the index of the entity's first column, so
     * with offset 3, id comes from column 3, type from 4 and analyze from 21.
     */
    @Override
    public void readEntity(Cursor cursor, QuestionEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read without an isNull check, so these columns are expected to
        // always hold a value.
        entity.setType(cursor.getInt(offset + 1));
        entity.setShowType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoNumber(cursor.getInt(offset + 3));
        entity.setYearNumberType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReal(cursor.getInt(offset + 6));
        entity.setAnalyzeAudio(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtendType(cursor.getInt(offset + 8));
        entity.setExtendContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPointId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPointRoughId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUserAnswer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsFavorite(cursor.getInt(offset + 13));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOptions(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAnswer(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAnalyze(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * Stores the row id that SQLite returned from the insert in the entity and also returns it as
     * the key; for example, an entity inserted with a null id and given row 42 afterwards reports
     * getId() == 42.
     */
    @Override
    public final Long updateKeyAfterInsert(QuestionEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates a null entity by returning null instead of dereferencing it.
     */
    @Override
    public Long getKey(QuestionEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity with a null id counts as not yet having a key.
     */
    @Override
    public boolean hasKey(QuestionEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run UPDATE statements against this table.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
