/*
 * Maps download records between objects and the DOWNLOAD_ENTITY SQLite table for greenDAO's
 * AbstractDao, keyed by a Long row id. Properties, createTable, both bindValues overloads and
 * readEntity share one fixed column order: property ordinal n is column n of the table, cursor
 * position offset+n on read, and statement slot n+1 on write. The base DAO calls bindValues to
 * fill insert and update statements, readEntity to turn query rows into objects and
 * updateKeyAfterInsert to copy a new row id back, so a column change must be made in every one of
 * these together.
 */
package com.lorvono.ydapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvono.ydapp.entitys.DownloadEntity;

import database.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_ENTITY".
 */
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    /**
     * createTable and dropTable spell the table name out instead of using this constant, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "DOWNLOAD_ENTITY";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only property flagged as primary key and maps to "_id", which is why readKey and the
         * id read use offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property AppType = new Property(2, String.class, "appType", false, "APP_TYPE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property AudioType = new Property(4, String.class, "audioType", false, "AUDIO_TYPE");
        /**
         * Primitive-typed properties such as FileType pair with NOT NULL INTEGER columns and are
         * always bound, while String and Long ones may be stored as NULL.
         */
        public final static Property FileType = new Property(5, int.class, "fileType", false, "FILE_TYPE");
        public final static Property PlayType = new Property(6, int.class, "playType", false, "PLAY_TYPE");
        public final static Property Platform = new Property(7, int.class, "platform", false, "PLATFORM");
        public final static Property Vid = new Property(8, String.class, "vid", false, "VID");
        public final static Property Bitrate = new Property(9, int.class, "bitrate", false, "BITRATE");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Duration = new Property(11, String.class, "duration", false, "DURATION");
        /**
         * FileSize, Percent and Total are long-typed, so they are bound with bindLong and read
         * with getLong rather than getInt, keeping values beyond the int range intact.
         */
        public final static Property FileSize = new Property(12, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Percent = new Property(13, long.class, "percent", false, "PERCENT");
        public final static Property Total = new Property(14, long.class, "total", false, "TOTAL");
        public final static Property ImageUrl = new Property(15, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property SubjectId = new Property(16, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(17, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CourseId = new Property(18, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(19, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseSort = new Property(20, int.class, "courseSort", false, "COURSE_SORT");
        public final static Property ParentId = new Property(21, String.class, "parentId", false, "PARENT_ID");
        public final static Property ParentName = new Property(22, String.class, "parentName", false, "PARENT_NAME");
        public final static Property ParentSort = new Property(23, int.class, "parentSort", false, "PARENT_SORT");
        public final static Property SectionId = new Property(24, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionSort = new Property(25, int.class, "sectionSort", false, "SECTION_SORT");
        public final static Property RoomId = new Property(26, String.class, "roomId", false, "ROOM_ID");
        /**
         * SessionId has ordinal 27, the last of 28 columns; a new property would take ordinal 28,
         * cursor offset+28 and bind slot 29.
         */
        public final static Property SessionId = new Property(27, String.class, "sessionId", false, "SESSION_ID");
    }


    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order written here fixes the cursor positions readEntity uses; _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids itself and does not reuse ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"APP_TYPE\" TEXT ," + // 2: appType
                "\"TYPE\" TEXT ," + // 3: type
                "\"AUDIO_TYPE\" TEXT ," + // 4: audioType
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 5: fileType
                "\"PLAY_TYPE\" INTEGER NOT NULL ," + // 6: playType
                "\"PLATFORM\" INTEGER NOT NULL ," + // 7: platform
                "\"VID\" TEXT ," + // 8: vid
                "\"BITRATE\" INTEGER NOT NULL ," + // 9: bitrate
                "\"TITLE\" TEXT ," + // 10: title
                "\"DURATION\" TEXT ," + // 11: duration
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 12: fileSize
                "\"PERCENT\" INTEGER NOT NULL ," + // 13: percent
                "\"TOTAL\" INTEGER NOT NULL ," + // 14: total
                "\"IMAGE_URL\" TEXT ," + // 15: imageUrl
                "\"SUBJECT_ID\" TEXT ," + // 16: subjectId
                "\"SUBJECT_NAME\" TEXT ," + // 17: subjectName
                "\"COURSE_ID\" TEXT ," + // 18: courseId
                "\"COURSE_NAME\" TEXT ," + // 19: courseName
                "\"COURSE_SORT\" INTEGER NOT NULL ," + // 20: courseSort
                "\"PARENT_ID\" TEXT ," + // 21: parentId
                "\"PARENT_NAME\" TEXT ," + // 22: parentName
                "\"PARENT_SORT\" INTEGER NOT NULL ," + // 23: parentSort
                "\"SECTION_ID\" TEXT ," + // 24: sectionId
                "\"SECTION_SORT\" INTEGER NOT NULL ," + // 25: sectionSort
                "\"ROOM_ID\" TEXT ," + // 26: roomId
                "\"SESSION_ID\" TEXT);"); // 27: sessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // The statement is reused across entities, so bindings are cleared first; without it a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert stores NULL in _id and SQLite assigns the
            // next row id, which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            // String fields are bound only when non-null; a skipped slot stays NULL after
            // clearBindings, matching the nullable TEXT columns.
            stmt.bindString(2, userId);
        }
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(3, appType);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String audioType = entity.getAudioType();
        if (audioType != null) {
            stmt.bindString(5, audioType);
        }
        // Primitive getters cannot return null, so these are bound unconditionally. Example:
        // fileType has ordinal 5 and therefore slot 6, the NOT NULL FILE_TYPE column.
        stmt.bindLong(6, entity.getFileType());
        stmt.bindLong(7, entity.getPlayType());
        stmt.bindLong(8, entity.getPlatform());
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(9, vid);
        }
        stmt.bindLong(10, entity.getBitrate());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
        // fileSize, percent and total are longs and go into slots 13 to 15, ordinals 12 to 14.
        stmt.bindLong(13, entity.getFileSize());
        stmt.bindLong(14, entity.getPercent());
        stmt.bindLong(15, entity.getTotal());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(17, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(18, subjectName);
        }
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(19, courseId);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(20, courseName);
        }
        // courseSort sits between courseName and parentId because its ordinal is 20; the sort
        // columns are interleaved with the text columns, not grouped at the end.
        stmt.bindLong(21, entity.getCourseSort());
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(22, parentId);
        }
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(23, parentName);
        }
        stmt.bindLong(24, entity.getParentSort());
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(25, sectionId);
        }
        stmt.bindLong(26, entity.getSectionSort());
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(27, roomId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            // sessionId fills slot 28, the last column; any new column is bound after it.
            stmt.bindString(28, sessionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        // This SQLiteStatement overload binds the same slots in the same order as the
        // DatabaseStatement one; the two must be edited together or the two statement types would
        // write different rows.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(3, appType);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String audioType = entity.getAudioType();
        if (audioType != null) {
            stmt.bindString(5, audioType);
        }
        stmt.bindLong(6, entity.getFileType());
        stmt.bindLong(7, entity.getPlayType());
        stmt.bindLong(8, entity.getPlatform());
        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(9, vid);
        }
        stmt.bindLong(10, entity.getBitrate());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
        stmt.bindLong(13, entity.getFileSize());
        stmt.bindLong(14, entity.getPercent());
        stmt.bindLong(15, entity.getTotal());
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(16, imageUrl);
        }
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(17, subjectId);
        }
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(18, subjectName);
        }
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(19, courseId);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(20, courseName);
        }
        stmt.bindLong(21, entity.getCourseSort());
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(22, parentId);
        }
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(23, parentName);
        }
        stmt.bindLong(24, entity.getParentSort());
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(25, sectionId);
        }
        stmt.bindLong(26, entity.getSectionSort());
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(27, roomId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(28, sessionId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is at offset+0;
        // isNull turns a NULL _id into null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        // A fresh entity is filled by the three-argument overload, so both read paths share one
        // column mapping.
        DownloadEntity entity = new DownloadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // Nullable columns are checked with isNull first, so a NULL id stays null and a NULL text
        // column becomes a null field rather than a default.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAudioType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NOT NULL columns are read directly with no null check; offset+5 is ordinal 5, the column
        // bound in slot 6.
        entity.setFileType(cursor.getInt(offset + 5));
        entity.setPlayType(cursor.getInt(offset + 6));
        entity.setPlatform(cursor.getInt(offset + 7));
        entity.setVid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBitrate(cursor.getInt(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // The long-typed columns are read with getLong, mirroring their bindLong on write.
        entity.setFileSize(cursor.getLong(offset + 12));
        entity.setPercent(cursor.getLong(offset + 13));
        entity.setTotal(cursor.getLong(offset + 14));
        entity.setImageUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSubjectId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSubjectName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCourseId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCourseName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCourseSort(cursor.getInt(offset + 20));
        entity.setParentId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setParentName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setParentSort(cursor.getInt(offset + 23));
        entity.setSectionId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSectionSort(cursor.getInt(offset + 25));
        entity.setRoomId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // sessionId at offset+27 is the last column; a read past it would fall outside this
        // entity's columns.
        entity.setSessionId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        // The id SQLite assigned is written into the entity so later updates and deletes find its
        // row, and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadEntity entity) {
        // Only a null id counts as having no key; any set value, even 0, counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO it may write values such as the new row id back into
        // entity objects.
        return true;
    }

}
