/*
 * Keeps one SQLite file per app type as a lazily created singleton and answers the exam screens
 * with raw SQL over it. Progress and wrong/favorite/note counts come from grouped LEFT JOINs read
 * into KnowledgeNode rows by readProgress; question lists come from one joined query in
 * queryQuestions that attaches the user's answer record, favorite flag and note. User tables are
 * written with insert-or-replace, and failed submissions are deleted before being inserted again.
 * reset must run when the app type changes so the next getInstance opens the matching file.
 */
package api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvono.library_db.greendao.FailedDataEntityDao;
import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.module_base.entity.QuestionRecordEntity;
import com.lorvono.module_base.entity.QuestionsEntity;
import com.lorvono.module_base.entity.UserDataEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.db.failed.FailedDataMaster;
import app.util.ActivityType;
import app.util.PrefsUtils;
import core.AppContextHolder;
import knowledge.model.KnowledgeItem;
import knowledge.model.KnowledgeNode;

/**
 * The local question database: classifications, subjects, chapters and questions of the chosen
 * major, and the user's answer records, favorites, notes and the submissions that failed to reach
 * the server (failed_data, uploaded later). One file per app type ("west_exam.db", ...), created from
 * assets/exam_database.sql on first open.
 * <p>
 * failed_data types: 0 exercise answer, 1 favorite, 2 favorite removed, 3 note, 4 note removed,
 * 5 paper answers, 6 subject reset.
 */
public class ExamDatabase {

    /**
     * Read by Helper.onCreate, which runs a statement each time a line ends with a semicolon and
     * skips lines starting with --.
     */
    public static final String SCHEMA_FILE = "exam_database.sql";
    /**
     * onUpgrade is empty, so raising this version leaves existing tables as they are.
     */
    public static final int DB_VERSION = 1;

    /** The open database, or null before the first {@link #getInstance()} and after {@link #reset()}. */
    public static ExamDatabase instance;

    /**
     * Companion.getInstance delegates to the static getInstance, so both return the same object.
     */
    public static final Companion Companion = new Companion();

    private final Helper helper;
    /**
     * Cached writable handle, reopened by openDatabase when it is null or closed.
     */
    private SQLiteDatabase db;
    private final Gson gson = new Gson();

    public static final class Companion {
        private Companion() {
        }

        public ExamDatabase getInstance() {
            return ExamDatabase.getInstance();
        }
    }

    public ExamDatabase(Context context) {
        // Only the application context is kept, so the helper holds no activity.
        helper = new Helper(context.getApplicationContext());
    }

    /**
     * synchronized so threads racing on first use still create a single instance and a single
     * helper.
     */
    public static synchronized ExamDatabase getInstance() {
        if (instance == null) {
            // The file name is fixed here, from the app type that Helper's constructor reads.
            instance = new ExamDatabase(AppContextHolder.getInstance().getApplication());
        }
        return instance;
    }

    public static ExamDatabase getInstance3() {
        return getInstance();
    }

    public static ExamDatabase getDatabase() {
        return getInstance();
    }

    /** Closes the database, so the next {@link #getInstance()} opens the one of the app type now chosen. */
    public static synchronized void reset() {
        if (instance != null) {
            // Closing the helper also closes the handle it gave out, and dropping the instance
            // keeps its stale db field from being reused.
            instance.helper.close();
            instance = null;
        }
    }

    public void releaseDatabase() {
        reset();
    }

    /** The writable database; reopened when a caller (the SQL update import) has closed it. */
    public synchronized SQLiteDatabase openDatabase() {
        // getWritableDatabase may create the file and run onCreate here, on the calling thread, on
        // first use.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    public void execSql(String sql) {
        // Runs one statement with no bound arguments and no result; callers supply the full SQL
        // text.
        openDatabase().execSQL(sql);
    }

    public void execute(String sql) {
        execSql(sql);
    }

    public void executeSql(String sql) {
        execSql(sql);
    }

    // ---- classifications, subjects and chapters ----

    public List<KnowledgeNode> getClassifications(String majorId) {
        List<KnowledgeNode> list = new ArrayList<>();
        // Ordered by sort with id breaking ties; majorId goes through String.valueOf, so a null id
        // binds as the text "null".
        try (Cursor c = openDatabase().rawQuery("SELECT id, name FROM exam_classify WHERE major_id = ? ORDER BY sort, id", new String[]{String.valueOf(majorId)})) {
            while (c.moveToNext()) {
                KnowledgeNode node = new KnowledgeNode();
                node.setId(c.getLong(0));
                node.setName(c.getString(1));
                list.add(node);
            }
        }
        return list;
    }

    /** The subjects of a classification with the user's progress (questions done / correct). */
    public List<KnowledgeNode> getClassifyProgress(String userId, long classId) {
        // COUNT(q.id) counts questions, COUNT(r.question_id) only those the user answered, and
        // SUM(r.correct) the correct ones, which IFNULL turns to 0 when none were answered; e.g.
        // 40 questions, 12 answered and 9 right give total 40, done 12, correct 9. The user id
        // sits in the join condition, so other users' records drop out without losing unanswered
        // questions, and a subject with no chapters still appears with zeros.
        String sql = "SELECT s.id, s.name, s.classify_id, k.name, COUNT(q.id), COUNT(r.question_id), IFNULL(SUM(r.correct), 0)"
                + " FROM subject_exam s JOIN exam_classify k ON k.id = s.classify_id"
                + " LEFT JOIN exam_chapter ch ON ch.subject_id = s.id LEFT JOIN exam_question q ON q.chapter_id = ch.id"
                + " LEFT JOIN exam_question_record r ON r.question_id = q.id AND r.user_id = ?"
                + " WHERE s.classify_id = ? GROUP BY s.id ORDER BY s.sort, s.id";
        // Arguments follow placeholder order: the user id in the record join first, then the
        // classification id.
        return readProgress(sql, new String[]{String.valueOf(userId), String.valueOf(classId)});
    }

    /** The chapters of a subject with the user's progress. */
    public List<KnowledgeNode> getChapterProgress(String appType, String userId, Long subjectId) {
        // Same counts per chapter; appType is not used in the query, since the open file already
        // belongs to one app type.
        String sql = "SELECT ch.id, ch.name, s.id, s.name, COUNT(q.id), COUNT(r.question_id), IFNULL(SUM(r.correct), 0)"
                + " FROM exam_chapter ch JOIN subject_exam s ON s.id = ch.subject_id LEFT JOIN exam_question q ON q.chapter_id = ch.id"
                + " LEFT JOIN exam_question_record r ON r.question_id = q.id AND r.user_id = ?"
                + " WHERE ch.subject_id = ? GROUP BY ch.id ORDER BY ch.sort, ch.id";
        return readProgress(sql, new String[]{String.valueOf(userId), String.valueOf(subjectId)});
    }

    /**
     * Subjects of the major holding the user's wrong answers (ERROR), favorites (COLLECT) or notes
     * (NOTE). For ERROR doneNum/correctNum are the answered/correct counts; totalNum is the count
     * of the list's questions.
     */
    public List<KnowledgeNode> getSubjectStats(String userId, String majorId, ActivityType type) {
        // statColumns and statJoin add the count columns and the join on alias x, and HAVING total
        // > 0 drops subjects with none; e.g. for ERROR, a subject with 5 answered questions and 3
        // right gives total 2, done 5, correct 3. Inner joins to chapters and questions skip
        // subjects without questions.
        String sql = "SELECT s.id, s.name, k.id, k.name, " + statColumns(type)
                + " FROM subject_exam s JOIN exam_classify k ON k.id = s.classify_id JOIN exam_chapter ch ON ch.subject_id = s.id"
                + " JOIN exam_question q ON q.chapter_id = ch.id " + statJoin(type)
                + " WHERE k.major_id = ? GROUP BY s.id HAVING total > 0 ORDER BY k.sort, s.sort, s.id";
        // The user id binds to the placeholder inside statJoin, which comes before the major id in
        // the text.
        return readProgress(sql, new String[]{String.valueOf(userId), String.valueOf(majorId)});
    }

    /** Chapters of a subject holding the user's wrong answers, favorites or notes. */
    public List<KnowledgeNode> getChapterStats(String userId, Long subjectId, ActivityType type) {
        // Same counts and HAVING rule as getSubjectStats, grouped per chapter of one subject.
        String sql = "SELECT ch.id, ch.name, s.id, s.name, " + statColumns(type)
                + " FROM exam_chapter ch JOIN subject_exam s ON s.id = ch.subject_id JOIN exam_question q ON q.chapter_id = ch.id "
                + statJoin(type) + " WHERE ch.subject_id = ? GROUP BY ch.id HAVING total > 0 ORDER BY ch.sort, ch.id";
        return readProgress(sql, new String[]{String.valueOf(userId), String.valueOf(subjectId)});
    }

    // ---- questions ----

    /** The questions of a chapter: all of them, or for ERROR/COLLECT/NOTE only the user's wrong, favorite or noted ones. */
    public List<QuestionsEntity> getQuestionsBySection(String appType, String userId, Long sectionId, ActivityType type) {
        // The filters test the r, f and n aliases joined in queryQuestions; IS NOT NULL keeps
        // questions that have a row for this user, and for ERROR only answers stored as incorrect.
        // Any other type returns the whole chapter.
        String filter;
        if (type == ActivityType.ERROR) {
            filter = " AND r.question_id IS NOT NULL AND r.correct = 0";
        } else if (type == ActivityType.COLLECT) {
            filter = " AND f.question_id IS NOT NULL";
        } else if (type == ActivityType.NOTE) {
            filter = " AND n.question_id IS NOT NULL";
        } else {
            filter = "";
        }
        return queryQuestions(userId, "q.chapter_id = ?" + filter, String.valueOf(sectionId));
    }

    /** A chapter's questions, of the last latelyYear years (0: all) and of one type (-1: all). */
    public List<QuestionsEntity> getQuestionsByYearAndType(String appType, String userId, Long sectionId, int latelyYear, int choiceType) {
        // e.g. latelyYear 3 keeps questions from three years before the current year onward; 0
        // makes the bound 0. Questions with a null year fail the comparison in either case.
        int fromYear = latelyYear > 0 ? Calendar.getInstance().get(Calendar.YEAR) - latelyYear : 0;
        String where = "q.chapter_id = ? AND q.year >= ?" + (choiceType >= 0 ? " AND q.type = ?" : "");
        // The type placeholder exists only when choiceType >= 0, so the argument lists differ to
        // match the placeholder count.
        if (choiceType >= 0) {
            return queryQuestions(userId, where, String.valueOf(sectionId), String.valueOf(fromYear), String.valueOf(choiceType));
        }
        return queryQuestions(userId, where, String.valueOf(sectionId), String.valueOf(fromYear));
    }

    /** Questions by id; ids is one id or several joined by commas. */
    public List<QuestionsEntity> getQuestionsByIds(String userId, String ids) {
        // e.g. "3, 7,,9" becomes three placeholders bound to 3, 7 and 9.
        String[] values = splitIds(ids);
        return queryQuestions(userId, "q.id IN (" + placeholders(values.length) + ")", values);
    }

    /** The real exam questions listed in quotedNos (quoted, comma-separated: 'a','b') within a major. */
    public List<QuestionsEntity> getQuestionsByYears(String userId, String majorId, String quotedNos) {
        // quotedNos is placed into the SQL text as given, so it must already be quoted and
        // comma-separated; only the major id is bound.
        return queryQuestions(userId, "q.real_no IN (" + quotedNos + ") AND k.major_id = ?", String.valueOf(majorId));
    }

    /** Questions of the major whose stem contains key. */
    public List<QuestionsEntity> searchQuestions(String majorId, String key) {
        // A null or empty key returns an empty list instead of matching every stem through "%%".
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }
        // The % on both sides matches key anywhere in the stem; % or _ inside key also act as LIKE
        // wildcards.
        return queryQuestions("", "k.major_id = ? AND q.stem LIKE ?", String.valueOf(majorId), "%" + key + "%");
    }

    /** Ids of the user's wrong questions in the chapters listed (comma-separated ids). */
    public List<Long> getWrongQuestionIds(String userId, String chapterIds) {
        String[] chapters = splitIds(chapterIds);
        // The user id comes first because its placeholder precedes the chapter placeholders in the
        // statement.
        String[] args = new String[chapters.length + 1];
        args[0] = String.valueOf(userId);
        System.arraycopy(chapters, 0, args, 1, chapters.length);
        List<Long> ids = new ArrayList<>();
        // The inner join keeps only questions with a record and correct = 0 only the wrong ones,
        // ordered by chapter id and then display order.
        try (Cursor c = openDatabase().rawQuery("SELECT q.id FROM exam_question q JOIN exam_question_record r ON r.question_id = q.id"
                + " WHERE r.user_id = ? AND r.correct = 0 AND q.chapter_id IN (" + placeholders(chapters.length) + ") ORDER BY q.chapter_id, q.display_sort", args)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    // ---- the user's records, favorites and notes ----

    public void replaceQuestionRecord(String userId, QuestionsEntity question) {
        QuestionRecordEntity record = question.getQuestionRecord();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("question_id", question.getId());
        // The record is stored as Gson JSON, which queryQuestions parses back; with no record,
        // null is stored and the answer counts as not correct.
        values.put("record", record == null ? null : gson.toJson(record));
        values.put("correct", record != null && record.isCorrect() ? 1 : 0);
        values.put("update_time", System.currentTimeMillis());
        openDatabase().insertWithOnConflict("exam_question_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the user's answer records of the questions listed (comma-separated ids). */
    public void deleteRecordsByIds(String userId, String ids) {
        String[] values = splitIds(ids);
        String[] args = new String[values.length + 1];
        args[0] = String.valueOf(userId);
        System.arraycopy(values, 0, args, 1, values.length);
        // Arguments use the same layout as getWrongQuestionIds: the user id, then one value per
        // placeholder.
        openDatabase().delete("exam_question_record", "user_id = ? AND question_id IN (" + placeholders(values.length) + ")", args);
    }

    /** Deletes the user's answer records of every question of a subject. */
    public void deleteSubjectRecords(String userId, long subjectId) {
        // The subquery finds the subject's questions through their chapters, so other subjects'
        // records are kept.
        openDatabase().delete("exam_question_record", "user_id = ? AND question_id IN (SELECT q.id FROM exam_question q"
                + " JOIN exam_chapter ch ON ch.id = q.chapter_id WHERE ch.subject_id = ?)", new String[]{String.valueOf(userId), String.valueOf(subjectId)});
    }

    /**
     * isIsFavorite decides: true inserts or replaces the favorite row stamped with the current
     * time, false deletes it.
     */
    public void updateFavorite(String userId, QuestionsEntity question) {
        if (question.isIsFavorite()) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("question_id", question.getId());
            values.put("create_time", System.currentTimeMillis());
            openDatabase().insertWithOnConflict("user_favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            openDatabase().delete("user_favorite", "user_id = ? AND question_id = ?", new String[]{String.valueOf(userId), question.getId()});
        }
    }

    /** Saves the question's note; an empty note removes it. */
    public void updateNote(String userId, QuestionsEntity question) {
        if (TextUtils.isEmpty(question.getNoteContent())) {
            openDatabase().delete("user_note", "user_id = ? AND question_id = ?", new String[]{String.valueOf(userId), question.getId()});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("question_id", question.getId());
        values.put("content", question.getNoteContent());
        // noteTime is taken from the question as given; unlike records and favorites, no current
        // time is stamped.
        values.put("note_time", question.getNoteTime());
        openDatabase().insertWithOnConflict("user_note", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the records, favorites and notes the server holds for the user. */
    public void saveUserData(String userId, UserDataEntity data) {
        // A null payload changes nothing.
        if (data == null) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        // One transaction makes the import all-or-nothing: an exception before
        // setTransactionSuccessful rolls back every row, and one commit is much faster than one
        // per row.
        database.beginTransaction();
        try {
            if (data.getQuestionRecordDtoList() != null) {
                for (UserDataEntity item : data.getQuestionRecordDtoList()) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("question_id", item.getQuestionId());
                    // The server's record is stored as given, so it must already be the JSON that
                    // queryQuestions parses.
                    values.put("record", item.getRecord());
                    values.put("correct", item.isCorrect() ? 1 : 0);
                    // The server's create time is stored as update_time.
                    values.put("update_time", item.getCreateTime());
                    database.insertWithOnConflict("exam_question_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            if (data.getUserFavoriteDtoList() != null) {
                for (UserDataEntity item : data.getUserFavoriteDtoList()) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("question_id", item.getQuestionId());
                    values.put("create_time", item.getCreateTime());
                    database.insertWithOnConflict("user_favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            if (data.getUserNoteDtoList() != null) {
                for (UserDataEntity item : data.getUserNoteDtoList()) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("question_id", item.getQuestionId());
                    values.put("content", item.getContent());
                    values.put("note_time", item.getNoteTime());
                    database.insertWithOnConflict("user_note", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ---- failed submissions ----

    /** Every failed submission, oldest first, as read by the greenDAO failed-data DAO. */
    public List<KnowledgeItem> getFailedDataList() {
        // A new greenDAO session is built on the current handle on each call, so it reads this app
        // type's failed_data table.
        FailedDataEntityDao dao = new FailedDataMaster(openDatabase()).newSession().getFailedDataEntityDao();
        return dao.queryBuilder().orderAsc(FailedDataEntityDao.Properties.CreateTime).list();
    }

    public List<KnowledgeItem> getFailedData() {
        return getFailedDataList();
    }

    public void deleteFailedData(String userId, int type, String questionId) {
        // data_key holds the question, subject or paper id as text, depending on type; a null
        // questionId binds as "null".
        openDatabase().delete("failed_data", "user_id = ? AND type = ? AND data_key = ?",
                new String[]{String.valueOf(userId), String.valueOf(type), String.valueOf(questionId)});
    }

    /** Replaces the pending submission of this type for the question with params. */
    public void deleteFailedDataWithParams(String userId, int type, String questionId, Map<String, ?> params) {
        // params becomes the row's data as Gson JSON, kept for the later upload.
        deleteFailedData(userId, type, questionId);
        insertFailedData(userId, type, questionId, gson.toJson(params));
    }

    public void deleteFailedDataBySubject(String userId, Long subjectId, int type) {
        // Subject-level types store the subject id as the key, so they share the same data_key
        // match.
        deleteFailedData(userId, type, String.valueOf(subjectId));
    }

    public void deleteFailedDataBySubjectWithParams(String userId, Long subjectId, int type, Map<String, ?> params) {
        deleteFailedDataWithParams(userId, type, String.valueOf(subjectId), params);
    }

    /** Keeps an exercise answer that failed to submit; params carries its "questionId". */
    public void insertFailedDataFromParams(String userId, Map<String, ?> params) {
        Object questionId = params.get("questionId");
        // Type 0 marks an exercise answer, keyed by the question id found in params.
        deleteFailedDataWithParams(userId, 0, questionId == null ? null : String.valueOf(questionId), params);
    }

    public void deleteWrongFailedData(String userId, String questionId) {
        deleteFailedData(userId, 0, questionId);
    }

    /** Keeps the question ids of a paper whose answers failed to submit. */
    public void insertFailedQuestionIds(String userId, long paperId, int type, List<String> ids) {
        deleteFailedData(userId, type, String.valueOf(paperId));
        // The data is a one-entry JSON map from the paper id to its question ids, e.g. paper 5
        // with ids "1" and "2" gives {"5":["1","2"]}.
        insertFailedData(userId, type, String.valueOf(paperId), gson.toJson(Collections.singletonMap(String.valueOf(paperId), ids)));
    }

    private void insertFailedData(String userId, int type, String key, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("data", data);
        values.put("type", type);
        values.put("create_time", System.currentTimeMillis());
        values.put("data_key", key);
        // A plain insert; the callers in this class first delete any row with the same user, type
        // and key.
        openDatabase().insert("failed_data", null, values);
    }

    // ---- helpers ----

    private static String statColumns(ActivityType type) {
        if (type == ActivityType.ERROR) {
            // For ERROR, total counts wrong answers while the next two columns give answered and
            // correct counts; for other types, total is the number of matching rows in the chosen
            // table and the other two are 0.
            return "COUNT(CASE WHEN x.correct = 0 THEN 1 END) AS total, COUNT(x.question_id), IFNULL(SUM(x.correct), 0)";
        }
        return "COUNT(x.question_id) AS total, 0, 0";
    }

    private static String statJoin(ActivityType type) {
        // Any type other than COLLECT or NOTE joins the answer records; the placeholder here binds
        // the first argument callers pass.
        String table = type == ActivityType.COLLECT ? "user_favorite" : type == ActivityType.NOTE ? "user_note" : "exam_question_record";
        return "LEFT JOIN " + table + " x ON x.question_id = q.id AND x.user_id = ?";
    }

    /** Reads rows of (id, name, parent id, parent name, total, done, correct). */
    private List<KnowledgeNode> readProgress(String sql, String[] args) {
        List<KnowledgeNode> list = new ArrayList<>();
        try (Cursor c = openDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                KnowledgeNode node = new KnowledgeNode();
                node.setId(c.getLong(0));
                node.setName(c.getString(1));
                // Columns are read by position, so every query given here must keep this column
                // order.
                node.setParentId(c.getLong(2));
                node.setParentName(c.getString(3));
                node.setTotalNum(c.getInt(4));
                node.setDoneNum(c.getInt(5));
                node.setCorrectNum(c.getInt(6));
                list.add(node);
            }
        }
        return list;
    }

    private List<QuestionsEntity> queryQuestions(String userId, String where, String... whereArgs) {
        String[] args = new String[whereArgs.length + 3];
        // The three user-id arguments bind the record, favorite and note joins, which come before
        // the WHERE clause, so the caller's arguments start at index 3.
        args[0] = args[1] = args[2] = String.valueOf(userId);
        System.arraycopy(whereArgs, 0, args, 3, whereArgs.length);
        String sql = "SELECT q.id, q.type, q.stem, q.material, q.options, q.answer, q.analysis, q.year, q.display_sort, q.real_no,"
                + " q.predicted_probability, ch.name, s.name, r.record, f.question_id, n.content, n.note_time"
                + " FROM exam_question q JOIN exam_chapter ch ON ch.id = q.chapter_id JOIN subject_exam s ON s.id = ch.subject_id"
                + " JOIN exam_classify k ON k.id = s.classify_id"
                + " LEFT JOIN exam_question_record r ON r.question_id = q.id AND r.user_id = ?"
                + " LEFT JOIN user_favorite f ON f.question_id = q.id AND f.user_id = ?"
                + " LEFT JOIN user_note n ON n.question_id = q.id AND n.user_id = ?"
                + " WHERE " + where + " ORDER BY s.sort, ch.sort, q.display_sort, q.id";
        List<QuestionsEntity> list = new ArrayList<>();
        try (Cursor c = openDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                QuestionsEntity q = new QuestionsEntity();
                q.setId(c.getString(0));
                q.setType(c.getInt(1));
                q.setStem(c.getString(2));
                // Null material and analysis become empty strings, while null options or answers
                // leave those fields unset.
                q.setMaterial(c.isNull(3) ? "" : c.getString(3));
                if (!c.isNull(4)) {
                    q.setOptionModelList(gson.<List<OptionEntity>>fromJson(c.getString(4), new TypeToken<List<OptionEntity>>() {
                    }.getType()));
                }
                if (!c.isNull(5)) {
                    List<String> answers = gson.fromJson(c.getString(5), new TypeToken<List<String>>() {
                    }.getType());
                    q.setAnswerList(answers);
                    // The answer list is also joined with commas, e.g. ["A","C"] gives "A,C".
                    q.setAnswer(TextUtils.join(",", answers));
                }
                q.setAnalysis(c.isNull(6) ? "" : c.getString(6));
                q.setYear(c.getInt(7));
                q.setDisplaySort(c.getInt(8));
                if (!c.isNull(9)) {
                    // real_no fills both a one-item real-question list and joinNo.
                    q.setRealQuestionList(new ArrayList<>(Collections.singletonList(c.getString(9))));
                    q.setJoinNo(c.getString(9));
                }
                q.setPredictedProbability(c.getInt(10));
                q.setChapterName(c.getString(11));
                q.setSubjectName(c.getString(12));
                if (!c.isNull(13)) {
                    q.setQuestionRecord(gson.fromJson(c.getString(13), QuestionRecordEntity.class));
                }
                // Any matching favorite row marks the question as a favorite; only its presence is
                // used.
                q.setIsFavorite(!c.isNull(14));
                q.setNoteContent(c.isNull(15) ? "" : c.getString(15));
                q.setNoteTime(c.isNull(16) ? "" : c.getString(16));
                // index is the position in this result list, starting at 0, so it depends on the
                // filter used.
                q.setIndex(list.size());
                list.add(q);
            }
        }
        return list;
    }

    private static String[] splitIds(String ids) {
        List<String> values = new ArrayList<>();
        if (ids != null) {
            // Blank pieces are dropped and the rest trimmed; a null string gives an empty array.
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    values.add(id.trim());
                }
            }
        }
        return values.toArray(new String[0]);
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // e.g. 3 gives "?,?,?", and 0 gives an empty string.
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    /** Creates the database from the schema and seed in assets on first open. */
    private static class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            // The app type is read once, here, so a change takes effect only after reset lets a
            // new helper be built.
            super(context, PrefsUtils.getPreference(context, "appType", "west") + "_exam.db", null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder statement = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SCHEMA_FILE), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only lines that begin with -- are skipped; a comment after SQL on the same
                    // line stays in the statement.
                    if (line.startsWith("--")) {
                        continue;
                    }
                    statement.append(line).append('\n');
                    // A statement runs when a line ends with a semicolon, so statements may span
                    // several lines.
                    if (line.trim().endsWith(";")) {
                        db.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
            } catch (IOException e) {
                // Throwing makes SQLiteOpenHelper roll back its creation transaction, so the next
                // open runs onCreate again.
                throw new IllegalStateException("cannot read " + SCHEMA_FILE, e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
