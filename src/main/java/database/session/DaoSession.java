/*
 * Holds one DAO for each of the 14 entity types of the app database, all sharing one database
 * handle and one identity scope type. The constructor takes the config map built by DaoMaster,
 * clones each config, gives the clone its own identity scope, builds the DAO from it and registers
 * the DAO under its entity class, so the session's generic entity methods can find the right DAO.
 * Because configs are cloned, each session's scopes, and the entities cached in them, belong to
 * that session alone; two sessions from one DaoMaster do not share cached objects. clear empties
 * those scopes, and the getters return the DAOs built once in the constructor.
 */
package database.session;

import com.lorvono.ydapp.entitys.BookContentEntity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.entitys.ExamPointEntity;
import com.lorvono.ydapp.entitys.ExamUnOrderEntity;
import com.lorvono.ydapp.entitys.ExamYearEntity;
import com.lorvono.ydapp.entitys.MindEntity;
import com.lorvono.ydapp.entitys.MindImageEntity;
import com.lorvono.ydapp.entitys.MindImagesEntity;
import com.lorvono.ydapp.entitys.OffQuestionEntity;
import com.lorvono.ydapp.entitys.PaperYearListEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.entitys.ReciteEntity;
import com.lorvono.ydapp.entitys.RecitePointEntity;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;
import com.lorvono.ydapp.entitys.BookContentEntityDao;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.greendao.ExamPointEntityDao;
import com.lorvono.ydapp.greendao.ExamUnOrderEntityDao;
import com.lorvono.ydapp.greendao.ExamYearEntityDao;
import com.lorvono.ydapp.greendao.MindEntityDao;
import com.lorvono.ydapp.greendao.MindImageEntityDao;
import com.lorvono.ydapp.greendao.MindImagesEntityDao;
import com.lorvono.ydapp.greendao.OffQuestionEntityDao;
import com.lorvono.ydapp.greendao.PaperYearListEntityDao;
import com.lorvono.ydapp.greendao.QuestionEntityDao;
import com.lorvono.ydapp.greendao.ReciteEntityDao;
import com.lorvono.ydapp.greendao.RecitePointEntityDao;
import com.lorvono.ydapp.greendao.SubjectSectionEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * Each DAO field is paired with the config it was built from; the config is kept so that clear
     * can reach its identity scope.
     */
    public final BookContentEntityDao bookContentEntityDao;
    public final DaoConfig bookContentConfig;
    public final DownloadEntityDao downloadEntityDao;
    public final DaoConfig downloadConfig;
    public final ExamPointEntityDao examPointEntityDao;
    public final DaoConfig examPointConfig;
    public final ExamUnOrderEntityDao examUnOrderEntityDao;
    public final DaoConfig examUnOrderConfig;
    public final ExamYearEntityDao examYearEntityDao;
    public final DaoConfig examYearConfig;
    public final MindEntityDao mindEntityDao;
    public final DaoConfig mindConfig;
    public final MindImageEntityDao mindImageEntityDao;
    public final DaoConfig mindImageConfig;
    public final MindImagesEntityDao mindImagesEntityDao;
    public final DaoConfig mindImagesConfig;
    public final OffQuestionEntityDao offQuestionEntityDao;
    public final DaoConfig offQuestionConfig;
    public final PaperYearListEntityDao paperYearListEntityDao;
    public final DaoConfig paperYearListConfig;
    public final QuestionEntityDao questionEntityDao;
    public final DaoConfig questionConfig;
    public final ReciteEntityDao reciteEntityDao;
    public final DaoConfig reciteConfig;
    public final RecitePointEntityDao recitePointEntityDao;
    public final DaoConfig recitePointConfig;
    public final SubjectSectionEntityDao subjectSectionEntityDao;
    public final DaoConfig subjectSectionConfig;

    /**
     * Every DAO class must have an entry in the map: map.get returns null for a missing one and
     * the clone call then throws a NullPointerException, so this needs the map of a DaoMaster that
     * registered all 14 classes.
     */
    public DaoSession(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        // Cloning keeps initIdentityScope and clearIdentityScope away from the master's config,
        // which DaoMaster passes to every session it creates.
        bookContentConfig = map.get(BookContentEntityDao.class).clone();
        // With IdentityScopeType.Session, the type DaoMaster.newSession passes by default, the
        // scope caches loaded entities by key for this session only.
        bookContentConfig.initIdentityScope(identityScopeType);

        downloadConfig = map.get(DownloadEntityDao.class).clone();
        downloadConfig.initIdentityScope(identityScopeType);

        examPointConfig = map.get(ExamPointEntityDao.class).clone();
        examPointConfig.initIdentityScope(identityScopeType);

        examUnOrderConfig = map.get(ExamUnOrderEntityDao.class).clone();
        examUnOrderConfig.initIdentityScope(identityScopeType);

        examYearConfig = map.get(ExamYearEntityDao.class).clone();
        examYearConfig.initIdentityScope(identityScopeType);

        mindConfig = map.get(MindEntityDao.class).clone();
        mindConfig.initIdentityScope(identityScopeType);

        mindImageConfig = map.get(MindImageEntityDao.class).clone();
        mindImageConfig.initIdentityScope(identityScopeType);

        mindImagesConfig = map.get(MindImagesEntityDao.class).clone();
        mindImagesConfig.initIdentityScope(identityScopeType);

        offQuestionConfig = map.get(OffQuestionEntityDao.class).clone();
        offQuestionConfig.initIdentityScope(identityScopeType);

        paperYearListConfig = map.get(PaperYearListEntityDao.class).clone();
        paperYearListConfig.initIdentityScope(identityScopeType);

        questionConfig = map.get(QuestionEntityDao.class).clone();
        questionConfig.initIdentityScope(identityScopeType);

        reciteConfig = map.get(ReciteEntityDao.class).clone();
        reciteConfig.initIdentityScope(identityScopeType);

        recitePointConfig = map.get(RecitePointEntityDao.class).clone();
        recitePointConfig.initIdentityScope(identityScopeType);

        subjectSectionConfig = map.get(SubjectSectionEntityDao.class).clone();
        subjectSectionConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config has its scope, because each DAO receives its
        // config, and the scope with it, at construction.
        bookContentEntityDao = new BookContentEntityDao(bookContentConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadConfig, this);
        examPointEntityDao = new ExamPointEntityDao(examPointConfig, this);
        examUnOrderEntityDao = new ExamUnOrderEntityDao(examUnOrderConfig, this);
        examYearEntityDao = new ExamYearEntityDao(examYearConfig, this);
        mindEntityDao = new MindEntityDao(mindConfig, this);
        mindImageEntityDao = new MindImageEntityDao(mindImageConfig, this);
        mindImagesEntityDao = new MindImagesEntityDao(mindImagesConfig, this);
        offQuestionEntityDao = new OffQuestionEntityDao(offQuestionConfig, this);
        paperYearListEntityDao = new PaperYearListEntityDao(paperYearListConfig, this);
        questionEntityDao = new QuestionEntityDao(questionConfig, this);
        reciteEntityDao = new ReciteEntityDao(reciteConfig, this);
        recitePointEntityDao = new RecitePointEntityDao(recitePointConfig, this);
        subjectSectionEntityDao = new SubjectSectionEntityDao(subjectSectionConfig, this);

        // Maps each entity class to its DAO so that the inherited generic methods, given an entity
        // object or class, can dispatch to the matching DAO.
        registerDao(BookContentEntity.class, bookContentEntityDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        registerDao(ExamPointEntity.class, examPointEntityDao);
        registerDao(ExamUnOrderEntity.class, examUnOrderEntityDao);
        registerDao(ExamYearEntity.class, examYearEntityDao);
        registerDao(MindEntity.class, mindEntityDao);
        registerDao(MindImageEntity.class, mindImageEntityDao);
        registerDao(MindImagesEntity.class, mindImagesEntityDao);
        registerDao(OffQuestionEntity.class, offQuestionEntityDao);
        registerDao(PaperYearListEntity.class, paperYearListEntityDao);
        registerDao(QuestionEntity.class, questionEntityDao);
        registerDao(ReciteEntity.class, reciteEntityDao);
        registerDao(RecitePointEntity.class, recitePointEntityDao);
        registerDao(SubjectSectionEntity.class, subjectSectionEntityDao);
    }

    /**
     * Clears the identity scope of every DAO, so cached entities are dropped and later loads read
     * rows from the database again; stored rows are not changed, and entity objects callers
     * already hold are left as they are.
     */
    public void clear() {
        bookContentConfig.clearIdentityScope();

        downloadConfig.clearIdentityScope();

        examPointConfig.clearIdentityScope();

        examUnOrderConfig.clearIdentityScope();

        examYearConfig.clearIdentityScope();

        mindConfig.clearIdentityScope();

        mindImageConfig.clearIdentityScope();

        mindImagesConfig.clearIdentityScope();

        offQuestionConfig.clearIdentityScope();

        paperYearListConfig.clearIdentityScope();

        questionConfig.clearIdentityScope();

        reciteConfig.clearIdentityScope();

        recitePointConfig.clearIdentityScope();

        subjectSectionConfig.clearIdentityScope();

    }

    /**
     * These getters return the instances built in the constructor, so every call on one session
     * gives the same DAO and the same identity scope.
     */
    public BookContentEntityDao getBookContentEntityDao() {
        return bookContentEntityDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

    public ExamPointEntityDao getExamPointEntityDao() {
        return examPointEntityDao;
    }

    public ExamUnOrderEntityDao getExamUnOrderEntityDao() {
        return examUnOrderEntityDao;
    }

    public ExamYearEntityDao getExamYearEntityDao() {
        return examYearEntityDao;
    }

    public MindEntityDao getMindEntityDao() {
        return mindEntityDao;
    }

    public MindImageEntityDao getMindImageEntityDao() {
        return mindImageEntityDao;
    }

    public MindImagesEntityDao getMindImagesEntityDao() {
        return mindImagesEntityDao;
    }

    public OffQuestionEntityDao getOffQuestionEntityDao() {
        return offQuestionEntityDao;
    }

    public PaperYearListEntityDao getPaperYearListEntityDao() {
        return paperYearListEntityDao;
    }

    public QuestionEntityDao getQuestionEntityDao() {
        return questionEntityDao;
    }

    public ReciteEntityDao getReciteEntityDao() {
        return reciteEntityDao;
    }

    public RecitePointEntityDao getRecitePointEntityDao() {
        return recitePointEntityDao;
    }

    public SubjectSectionEntityDao getSubjectSectionEntityDao() {
        return subjectSectionEntityDao;
    }

}
