/*
 * Offers one shared instance whose methods run SQL against whatever database ExamDatabase
 * currently opens, turning rows into greenDAO entities. Reads go through query, which binds every
 * argument as text, runs rawQuery and passes each row to an entity DAO's readEntity at offset 0.
 * Each SELECT must therefore list its columns in the order that entity's reader expects. Id lists
 * arrive as comma-separated strings and are expanded to one ? per id by placeholders. The DAO
 * session is rebuilt whenever ExamDatabase hands back a different SQLiteDatabase, so a database
 * switched by initDatabase takes effect on the next call.
 */
package common.app.core.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvono.ydapp.entitys.BookContentEntity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.MindEntity;
import com.lorvono.ydapp.entitys.MindImageEntity;
import com.lorvono.ydapp.entitys.MindImagesEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.ReciteEntity;
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import java.util.ArrayList;
import java.util.List;

import api.ExamDatabase;
import app.util.PrefsUtils;
import core.AppContextHolder;
import database.session.DaoMaster;
import database.session.DaoSession;

/**
 * The earlier question screens' reads and writes of the local question database
 * ({@link ExamDatabase}): questions, recite points, mind maps, textbook pages, real-exam years and
 * sections. Rows are read with the greenDAO DAOs of those tables.
 */
public class LocalDataManager {

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final LocalDataManager INSTANCE = new LocalDataManager();

    /**
     * The database the current session was built on, compared by reference in session().
     */
    private SQLiteDatabase sessionDb;
    private DaoSession session;

    public static LocalDataManager getInstance() {
        return INSTANCE;
    }

    /** Opens the question database (created from its schema on first open) before an update is applied to it. */
    public static void init() {
        ExamDatabase.getInstance().openDatabase();
    }

    /** Opens the database of the app type now chosen. */
    public void initDatabase() {
        ExamDatabase.reset();
        ExamDatabase.getInstance().openDatabase();
    }

    /**
     * Synchronized so concurrent callers do not build two sessions at once. Because the check is
     * by object identity, any new SQLiteDatabase object from ExamDatabase gives a new DaoSession.
     */
    private synchronized DaoSession session() {
        SQLiteDatabase db = ExamDatabase.getInstance().openDatabase();
        if (session == null || sessionDb != db) {
            sessionDb = db;
            session = new DaoMaster(db).newSession();
        }
        return session;
    }

    /** A DAO's readEntity(cursor, offset). */
    private interface RowReader<T> {
        T read(Cursor cursor, int offset);
    }

    private <T> List<T> query(RowReader<T> dao, String sql, Object... args) {
        // Every argument is bound as a string through String.valueOf, so a null argument becomes
        // the text "null". Example: (20, "x") binds {"20", "x"}.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a reader throws; the database itself stays
        // open.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery(sql, values)) {
            while (c.moveToNext()) {
                // Offset 0 means the entity's columns start at the first result column.
                list.add(dao.read(c, 0));
            }
        }
        return list;
    }

    /**
     * Builds one ? per comma-separated piece, for example "3,7,9" gives "?,?,?". split drops
     * trailing empty pieces, so "3,7," gives "?,?", the same count as the callers' own split. An
     * empty string still yields one piece and so "?".
     */
    private static String placeholders(String ids) {
        StringBuilder builder = new StringBuilder();
        for (String ignored : ids.split(",")) {
            builder.append(builder.length() == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    // ---- questions ----

    /** The questions listed (comma-separated ids), in the order of their numbers. */
    public List<QuestionEntity> queryQuestions(int examType, String questionIds) {
        // Null or empty ids give an empty list without touching the database.
        if (questionIds == null || questionIds.isEmpty()) {
            return new ArrayList<>();
        }
        // The cast passes the split ids as the varargs array itself, one bound value per
        // placeholder, not as a single argument.
        return query(session().getQuestionEntityDao()::readEntity, "SELECT * FROM question WHERE id IN (" + placeholders(questionIds)
                + ") ORDER BY no_number, id", (Object[]) questionIds.split(","));
    }

    /** Questions whose content holds the key word, from the offset on (limit rows). */
    public List<QuestionEntity> queryQuestions(int limit, String keyword, int offset) {
        // The keyword is wrapped in % so LIKE matches it anywhere in CONTENT; % or _ typed inside
        // it still act as wildcards. Example: limit 20 and offset 40 return rows 41 to 60.
        return query(session().getQuestionEntityDao()::readEntity, "SELECT * FROM question WHERE CONTENT LIKE ? ORDER BY id LIMIT ? OFFSET ?",
                "%" + keyword + "%", limit, offset);
    }

    /**
     * The questions of the knowledge points listed (comma-separated ids); the week tests' callers also
     * pass the test's subject (WeekTestEntity.getWeekTest()), whose points these are: no filter.
     */
    public List<QuestionEntity> queryQuestionsByPoint(int examType, String pointIds, int weekTest) {
        // Same ? expansion as queryQuestions, here matched against point_id.
        return query(session().getQuestionEntityDao()::readEntity, "SELECT * FROM question WHERE point_id IN (" + placeholders(pointIds)
                + ") ORDER BY no_number, id", (Object[]) pointIds.split(","));
    }

    public void saveUserAnswer(String answer, Long questionId) {
        // Written straight to the open database, not through the DAO session, so entity objects
        // already read keep their old user_answer.
        ExamDatabase.getInstance().openDatabase().execSQL("UPDATE question SET user_answer = ? WHERE id = ?", new Object[]{answer, questionId});
    }

    /** Keeps an answer the server did not take, to be sent again later. */
    public void saveFailedAnswer(String answer, Long questionId, String userId) {
        // INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing.
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT OR REPLACE INTO user_question (user_id, question_id, user_answer) VALUES (?, ?, ?)",
                new Object[]{userId, questionId, answer});
    }

    /**
     * Clears the user's answers of the questions listed (comma-separated ids); pending marks them
     * as reset locally until the server has taken the reset.
     */
    public void markReset(String questionIds, boolean pending) {
        if (questionIds == null || questionIds.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ExamDatabase.getInstance().openDatabase();
        // The String[] from split serves as execSQL's Object[] bind arguments.
        Object[] ids = questionIds.split(",");
        // Cleared to the empty string, which the user_answer != '' counts elsewhere treat as
        // unanswered.
        db.execSQL("UPDATE question SET user_answer = '' WHERE id IN (" + placeholders(questionIds) + ")", ids);
        if (pending) {
            // The whole id list is stored as one row with key 'reset', so a later pending reset
            // replaces the earlier one. A non-pending call removes every reset row.
            db.execSQL("INSERT OR REPLACE INTO user_data (data_key, data_value, type) VALUES ('reset', ?, 'reset')", new Object[]{questionIds});
        } else {
            db.execSQL("DELETE FROM user_data WHERE type = 'reset'");
        }
    }

    /**
     * Stores what the server holds for the user: for "answer" and "note", values are the CASE
     * branches ("WHEN id THEN 'value' ...") of the questions listed (comma-separated ids); "collect"
     * marks the questions listed as favorites.
     */
    public void updateUserData(String ids, String values, String type) {
        SQLiteDatabase db = ExamDatabase.getInstance().openDatabase();
        Object[] idList = ids.split(",");
        if ("collect".equals(type)) {
            // For "collect" only is_favorite is set; values plays no part.
            db.execSQL("UPDATE question SET is_favorite = 1 WHERE id IN (" + placeholders(ids) + ")", idList);
        } else if ("answer".equals(type) || "note".equals(type)) {
            String column = "answer".equals(type) ? "user_answer" : "note";
            // values becomes part of the SQL text, while only the ids are bound. Ids listed in ids
            // but missing from the branches get NULL, since the CASE has no ELSE. Example: ids
            // "3,5" with values "WHEN 3 THEN 'A' WHEN 5 THEN 'B'" set question 3 to A and question
            // 5 to B.
            db.execSQL("UPDATE question SET " + column + " = CASE id " + values + " END WHERE id IN (" + placeholders(ids) + ")", idList);
        }
    }

    // ---- recite points ----

    public List<ReciteEntity> getReciteList() {
        // Ordered by subject, then by position inside the subject.
        return query(session().getReciteEntityDao()::readEntity, "SELECT * FROM catalog ORDER BY subject_sort, sort");
    }

    /** The catalog entries holding favorite points, with their count of favorites. */
    public List<ReciteEntity> getCollectReciteList() {
        // The inner join with is_favorite = 1 drops catalog entries without favorites. COUNT(p.id)
        // fills the fifth column that ReciteEntity's reader reads.
        return query(session().getReciteEntityDao()::readEntity, "SELECT c.id, c.name, c.subject_id, c.subject_name, COUNT(p.id), c.subject_sort, c.sort"
                + " FROM catalog c JOIN height_point p ON p.point_id = c.id AND p.is_favorite = 1 GROUP BY c.id ORDER BY c.subject_sort, c.sort");
    }

    /** The points of a section; isCollect: only the favorites. */
    public List<RecitePointEntity> getRecitePoints(String sectionId, boolean isCollect) {
        // isCollect only appends a fixed condition, and sectionId is always bound.
        return query(session().getRecitePointEntityDao()::readEntity, "SELECT * FROM height_point WHERE point_id = ?"
                + (isCollect ? " AND is_favorite = 1" : "") + " ORDER BY id", sectionId);
    }

    /** The points of every section of a subject. */
    public List<RecitePointEntity> queryPointsBySubject(String subjectId) {
        // Points follow their section's sort order, then their own id.
        return query(session().getRecitePointEntityDao()::readEntity, "SELECT p.* FROM height_point p JOIN catalog c ON c.id = p.point_id"
                + " WHERE c.subject_id = ? ORDER BY c.sort, p.id", subjectId);
    }

    public List<RecitePointEntity> queryCollectedPoints(String subjectId) {
        return query(session().getRecitePointEntityDao()::readEntity, "SELECT p.* FROM height_point p JOIN catalog c ON c.id = p.point_id"
                + " WHERE c.subject_id = ? AND p.is_favorite = 1 ORDER BY c.sort, p.id", subjectId);
    }

    // ---- mind maps and textbook pages ----

    public List<MindEntity> getMindList() {
        return query(session().getMindEntityDao()::readEntity, "SELECT * FROM mind_catalog ORDER BY id");
    }

    /** The mind map sections holding favorites, with their count of favorites. */
    public List<MindEntity> getCollectMindList() {
        // Only sections with at least one favorite map survive the inner join; COUNT(m.id) takes
        // the fourth column.
        return query(session().getMindEntityDao()::readEntity, "SELECT c.id, c.name, c.parent_name, COUNT(m.id) FROM mind_catalog c"
                + " JOIN mind_map m ON m.subject_id = c.id AND m.is_favorite = 1 GROUP BY c.id ORDER BY c.id");
    }

    /** The mind maps of a section; isCollect: only the favorites. */
    public List<MindImagesEntity> queryMindImages(String sectionId, boolean isCollect) {
        // The LEFT JOIN keeps a map whose section row is absent, with a NULL section name.
        return query(session().getMindImagesEntityDao()::readEntity, "SELECT m.id, m.subject_id, c.name, m.name, m.image_url, m.is_favorite"
                + " FROM mind_map m LEFT JOIN mind_catalog c ON c.id = m.subject_id WHERE m.subject_id = ?"
                + (isCollect ? " AND m.is_favorite = 1" : "") + " ORDER BY m.id", sectionId);
    }

    /** The mind maps of a book, each marked when the user keeps it (mind_map_user). */
    public List<MindImageEntity> queryMindImages(String bookId) {
        // The last column is 1 when a mind_map_user row exists for the map and 0 otherwise; the
        // LEFT JOIN keeps maps the user does not keep.
        return query(session().getMindImageEntityDao()::readEntity, "SELECT m.id, m.subject_id, m.name, m.image_url, m.parent_name,"
                + " CASE WHEN u.mind_map_id IS NULL THEN 0 ELSE 1 END FROM mind_map m LEFT JOIN mind_map_user u ON u.mind_map_id = m.id"
                + " WHERE m.subject_id = ? ORDER BY m.id", bookId);
    }

    public List<MindImageEntity> getCollectedMindImages(String bookId) {
        // The inner join keeps only maps the user keeps, so the mark is the constant 1.
        return query(session().getMindImageEntityDao()::readEntity, "SELECT m.id, m.subject_id, m.name, m.image_url, m.parent_name, 1"
                + " FROM mind_map m JOIN mind_map_user u ON u.mind_map_id = m.id WHERE m.subject_id = ? ORDER BY m.id", bookId);
    }

    /** The ids of the mind maps the user keeps, joined by commas (one entry; none when there are none). */
    public List<String> getUserIdList() {
        return joinedIds("SELECT group_concat(mind_map_id) FROM mind_map_user");
    }

    /** The ids of the textbook pages the user keeps, joined by commas (one entry; none when there are none). */
    public List<String> queryTextBookIds() {
        return joinedIds("SELECT group_concat(book_mining_id) FROM book_mining_user");
    }

    private List<String> joinedIds(String sql) {
        List<String> list = new ArrayList<>();
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery(sql, null)) {
            // group_concat over no rows still returns one row holding NULL. The isNull check then
            // leaves the list empty instead of holding null.
            if (c.moveToFirst() && !c.isNull(0)) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    /** The pages of a book, each marked when the user keeps it (book_mining_user). */
    public List<BookContentEntity> getBookContents(String bookId) {
        // Same marking as queryMindImages(bookId), here against book_mining_user.
        return query(session().getBookContentEntityDao()::readEntity, "SELECT b.id, b.subject_id, b.name, b.image_url, b.parent_name,"
                + " CASE WHEN u.book_mining_id IS NULL THEN 0 ELSE 1 END FROM book_mining b LEFT JOIN book_mining_user u ON u.book_mining_id = b.id"
                + " WHERE b.subject_id = ? ORDER BY b.id", bookId);
    }

    public List<BookContentEntity> getCollectedContents(String bookId) {
        return query(session().getBookContentEntityDao()::readEntity, "SELECT b.id, b.subject_id, b.name, b.image_url, b.parent_name, 1"
                + " FROM book_mining b JOIN book_mining_user u ON u.book_mining_id = b.id WHERE b.subject_id = ? ORDER BY b.id", bookId);
    }

    // ---- real exam years and sections ----

    /**
     * The real exam years with their questions: all questions, or for type "error"/"collect"/"note"
     * the wrongly answered, favorite or noted ones; appType is the app type the years belong to.
     */
    public List<ExamYearEntity> getYearList(String type, String appType) {
        // Only real-exam questions join, and years with none drop out. Each row carries its
        // question ids joined by commas, the question count and the count with a non-empty answer.
        return query(session().getExamYearEntityDao()::readEntity, "SELECT y.id, y.year, y.flag, group_concat(q.id), COUNT(q.id),"
                + " COUNT(CASE WHEN q.user_answer != '' THEN 1 END) FROM exam_year y JOIN question q ON q.year = y.year AND q.real = 1"
                + userFilter(type) + " WHERE y.app_type = ? GROUP BY y.id ORDER BY y.year DESC", userFilterArgs(type, appType));
    }

    /** A choice answer is compared by its letters: a paper keeps a multiple choice as "A,B,D". */
    private static String userFilter(String type) {
        if ("error".equals(type)) {
            // REPLACE removes the separator from both sides, so "A,B,D" and "ABD" compare equal,
            // while "B,A,D" against "A,B,D" still counts as wrong. Unanswered questions are
            // excluded.
            return " AND q.user_answer != '' AND REPLACE(q.user_answer, ?, '') != REPLACE(q.ANSWER, ?, '')";
        } else if ("collect".equals(type)) {
            return " AND q.is_favorite = 1";
        } else if ("note".equals(type)) {
            return " AND q.note != ''";
        }
        return "";
    }

    /** The arguments of a query with userFilter(type) ahead of them: the answers' separator for "error". */
    private static Object[] userFilterArgs(String type, Object... args) {
        // Types other than "error" add no ?, so the arguments pass through unchanged.
        if (!"error".equals(type)) {
            return args;
        }
        // The filter's two ? sit in the JOIN, ahead of the WHERE clause's, so the two separators
        // are bound first. Example: ("error", "west") gives {",", ",", "west"}.
        Object[] all = new Object[args.length + 2];
        all[0] = ",";
        all[1] = ",";
        System.arraycopy(args, 0, all, 2, args.length);
        return all;
    }

    /**
     * The real exam years of an app type from fromYear on (0: all). ZhenTiYearFragment passes the chosen
     * major ("subjectId") in place of the app type: the years of the app type chosen with it.
     */
    public List<ExamYearEntity> getExamYearList(String appType, long fromYear) {
        Context context = AppContextHolder.getInstance().getApplication();
        // Example: when nothing is stored, subjectId defaults to "1", so a passed "1" is swapped
        // for the stored appType, "west" by default.
        if (appType.equals(PrefsUtils.getPreference(context, "subjectId", "1"))) {
            appType = (String) PrefsUtils.getPreference(context, "appType", "west");
        }
        // CAST compares the year as a number: fromYear 2015 keeps 2015 and later, and 0 keeps
        // every year from 0 up.
        return query(session().getExamYearEntityDao()::readEntity, "SELECT y.id, y.year, y.flag, group_concat(q.id), COUNT(q.id),"
                + " COUNT(CASE WHEN q.user_answer != '' THEN 1 END) FROM exam_year y JOIN question q ON q.year = y.year AND q.real = 1"
                + " WHERE y.app_type = ? AND CAST(y.year AS INTEGER) >= ? GROUP BY y.id ORDER BY y.year DESC", appType, fromYear);
    }

    /**
     * The sections (knowledge points) of the subjects with their questions; real 1: only real exam
     * questions; politics: the sections of the politics subjects; isCase: the case-analysis ones.
     */
    public List<SubjectSectionEntity> querySubjectSections(String appType, String type, int real, int politics, boolean isCase) {
        // Bound values follow the ? order: the separators for "error", then appType, politics, and
        // isCase as 1 or 0. real 1 only appends a fixed condition.
        return query(session().getSubjectSectionEntityDao()::readEntity, "SELECT p.id, p.name, s.id, s.name, group_concat(q.id), COUNT(q.id),"
                + " COUNT(CASE WHEN q.user_answer != '' THEN 1 END) FROM new_point p JOIN new_subject_exam s ON s.id = p.subject_id"
                + " JOIN question q ON q.point_id = p.id" + (real == 1 ? " AND q.real = 1" : "") + userFilter(type)
                + " WHERE s.app_type = ? AND s.politics = ? AND s.is_case = ? GROUP BY p.id ORDER BY s.sort, p.sort",
                userFilterArgs(type, appType, politics, isCase ? 1 : 0));
    }

    /** The sections of one subject with their questions. */
    public List<SubjectSectionEntity> querySubjectSections(Long subjectId) {
        // Neither the real flag nor a user filter applies here; the subject id alone selects.
        return query(session().getSubjectSectionEntityDao()::readEntity, "SELECT p.id, p.name, s.id, s.name, group_concat(q.id), COUNT(q.id),"
                + " COUNT(CASE WHEN q.user_answer != '' THEN 1 END) FROM new_point p JOIN new_subject_exam s ON s.id = p.subject_id"
                + " JOIN question q ON q.point_id = p.id WHERE s.id = ? GROUP BY p.id ORDER BY p.sort", subjectId);
    }

    /**
     * The sections of an app type's subjects with their questions, as the past-paper lists show them:
     * subjectIndex 0 all subjects, n the n-th subject in order (the subject filter's choices).
     */
    public List<SubjectSectionEntity> getSubjectSections(String appType, int real, int subjectIndex) {
        // All sections with no user filter, politics 0 and not case-analysis.
        List<SubjectSectionEntity> sections = querySubjectSections(appType, "", real, 0, false);
        if (subjectIndex <= 0) {
            return sections;
        }
        List<SubjectSectionEntity> subjects = getSubjects(appType);
        List<SubjectSectionEntity> chosen = new ArrayList<>();
        // Index 1 picks subjects.get(0). An index past the list returns an empty list. Example:
        // with subjects whose ids are 5 and 8, index 2 keeps the sections of subject 8.
        if (subjectIndex <= subjects.size()) {
            Long subjectId = subjects.get(subjectIndex - 1).getSubjectId();
            for (SubjectSectionEntity section : sections) {
                if (subjectId.equals(section.getSubjectId())) {
                    chosen.add(section);
                }
            }
        }
        return chosen;
    }

    /** The subject filter's choices after 全部: a section of each subject getSubjectSections counts, in its order. */
    public List<SubjectSectionEntity> getSubjects(String appType) {
        // real 0, so every question counts when the subjects are gathered, not only real-exam
        // ones.
        return firstOfEachSubject(querySubjectSections(appType, "", 0, 0, false));
    }

    private static List<SubjectSectionEntity> firstOfEachSubject(List<SubjectSectionEntity> sections) {
        // Lists keep the arrival order, so the choices follow the query's s.sort order.
        List<Long> subjectIds = new ArrayList<>();
        List<SubjectSectionEntity> subjects = new ArrayList<>();
        for (SubjectSectionEntity section : sections) {
            // contains uses Long.equals, so ids are compared by value, not by reference.
            if (!subjectIds.contains(section.getSubjectId())) {
                subjectIds.add(section.getSubjectId());
                subjects.add(section);
            }
        }
        return subjects;
    }

    /** The real exam years as the year filter lists them: the year as the id and the name. */
    public List<SubjectSectionEntity> getSubjectSectionList() {
        List<SubjectSectionEntity> years = new ArrayList<>();
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery(
                "SELECT DISTINCT year FROM exam_year ORDER BY year DESC", new String[0])) {
            while (c.moveToNext()) {
                SubjectSectionEntity year = new SubjectSectionEntity();
                // Long.parseLong throws if a stored year is not a plain integer string.
                year.setSubjectId(Long.parseLong(c.getString(0)));
                year.setSubjectName(c.getString(0));
                years.add(year);
            }
        }
        return years;
    }
}
