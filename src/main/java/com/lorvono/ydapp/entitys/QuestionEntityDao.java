/*
 * Maps QuestionEntity to the greenDAO table "question", converting between the entity's getters
 * and setters and 19 columns in a fixed order. Properties gives each column a 0-based ordinal;
 * bindValues writes column n at statement index n+1, and readEntity reads it from cursor position
 * offset+n, so all three must stay aligned. The id column is the key: readKey, getKey and hasKey
 * expose it, and updateKeyAfterInsert stores the new row id on the entity after an insert. Only
 * these columns are persisted. In-memory fields such as index, isSubmit, optionList and the media
 * paths are neither bound nor read here.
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
public class QuestionEntityDao extends AbstractDao<QuestionEntity, Long> {

    public static final String TABLENAME = "question";

    /**
     * Properties of entity QuestionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks id as the primary key; ordinal 0 is read at cursor offset+0
         * and bound at statement index 1.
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
         * The last four column names are upper case, unlike the snake_case names above; these
         * strings are the SQL column names used in queries built from these properties.
         */
        public final static Property Content = new Property(15, String.class, "content", false, "CONTENT");
        public final static Property Options = new Property(16, String.class, "options", false, "OPTIONS");
        public final static Property Answer = new Property(17, String.class, "answer", false, "ANSWER");
        public final static Property Analyze = new Property(18, String.class, "analyze", false, "ANALYZE");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao, which keeps the configuration
     * for this table.
     */
    public QuestionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, QuestionEntity entity) {
        // Clearing first means any column skipped below for a null value is bound as SQL NULL,
        // rather than keeping a value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the insert supplies no id of its own; the resulting
        // row id is copied back by updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields have no null state and are always bound, as 0 when never set.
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
 
        // This can be null only when setPointRoughId was bypassed, as in the Parcel constructor,
        // since that setter turns null into 0.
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
     * Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; a change
     * to any column mapping must be made in both.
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the in-place overload, so both reading paths
        // share one column mapping.
        QuestionEntity entity = new QuestionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionEntity entity, int offset) {
        // Nullable columns are checked with isNull before reading; the int columns are read
        // directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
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
        // A NULL point_rough_id reaches setPointRoughId as null and is stored as 0, so a reloaded
        // entity never has a null pointRoughId.
        entity.setPointRoughId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUserAnswer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsFavorite(cursor.getInt(offset + 13));
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // setOptions also splits the text into optionList, so a loaded question has its lettered
        // options ready; a NULL column keeps the entity's initial empty list.
        entity.setOptions(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAnswer(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAnalyze(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(QuestionEntity entity, long rowId) {
        // rowId is the SQLite row id produced by the insert; storing it on the entity lets later
        // update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuestionEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QuestionEntity entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows update calls on existing rows of this table.
        return true;
    }
    
}
