/*
 * Holds one DAO per entity for a single session on a greenDAO database. The constructor takes the
 * master's config map and clones the config of each of the fourteen DAOs. It gives each clone an
 * identity scope of the requested type, builds the DAO on that clone with this session, and
 * registers it under its entity class. The getters then hand out those fixed DAO instances. clear
 * empties every scope at once, so objects cached by this session stop being reused without
 * touching other sessions.
 */
package com.lorvono.ydapp.entitys;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope for one
     * DAO, which clear empties.
     */
    private final DaoConfig bookContentEntityDaoConfig;
    private final DaoConfig downloadEntityDaoConfig;
    private final DaoConfig examPointEntityDaoConfig;
    private final DaoConfig examUnOrderEntityDaoConfig;
    private final DaoConfig examYearEntityDaoConfig;
    private final DaoConfig mindEntityDaoConfig;
    private final DaoConfig mindImageEntityDaoConfig;
    private final DaoConfig mindImagesEntityDaoConfig;
    private final DaoConfig offQuestionEntityDaoConfig;
    private final DaoConfig paperYearListEntityDaoConfig;
    private final DaoConfig questionEntityDaoConfig;
    private final DaoConfig reciteEntityDaoConfig;
    private final DaoConfig recitePointEntityDaoConfig;
    private final DaoConfig subjectSectionEntityDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * for the life of the session.
     */
    private final BookContentEntityDao bookContentEntityDao;
    private final DownloadEntityDao downloadEntityDao;
    private final ExamPointEntityDao examPointEntityDao;
    private final ExamUnOrderEntityDao examUnOrderEntityDao;
    private final ExamYearEntityDao examYearEntityDao;
    private final MindEntityDao mindEntityDao;
    private final MindImageEntityDao mindImageEntityDao;
    private final MindImagesEntityDao mindImagesEntityDao;
    private final OffQuestionEntityDao offQuestionEntityDao;
    private final PaperYearListEntityDao paperYearListEntityDao;
    private final QuestionEntityDao questionEntityDao;
    private final ReciteEntityDao reciteEntityDao;
    private final RecitePointEntityDao recitePointEntityDao;
    private final SubjectSectionEntityDao subjectSectionEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map unchanged, so two sessions opened from the same master
        // each get their own identity scope instead of sharing cached objects. initIdentityScope
        // then makes a scope of the given type: Session, for example, caches loaded entities by
        // key, while None caches nothing. If the master did not register a DAO class, get returns
        // null and clone throws a NullPointerException, so this list must match DaoMaster's
        // registrations.
        bookContentEntityDaoConfig = daoConfigMap.get(BookContentEntityDao.class).clone();
        bookContentEntityDaoConfig.initIdentityScope(type);

        downloadEntityDaoConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadEntityDaoConfig.initIdentityScope(type);

        examPointEntityDaoConfig = daoConfigMap.get(ExamPointEntityDao.class).clone();
        examPointEntityDaoConfig.initIdentityScope(type);

        examUnOrderEntityDaoConfig = daoConfigMap.get(ExamUnOrderEntityDao.class).clone();
        examUnOrderEntityDaoConfig.initIdentityScope(type);

        examYearEntityDaoConfig = daoConfigMap.get(ExamYearEntityDao.class).clone();
        examYearEntityDaoConfig.initIdentityScope(type);

        mindEntityDaoConfig = daoConfigMap.get(MindEntityDao.class).clone();
        mindEntityDaoConfig.initIdentityScope(type);

        mindImageEntityDaoConfig = daoConfigMap.get(MindImageEntityDao.class).clone();
        mindImageEntityDaoConfig.initIdentityScope(type);

        mindImagesEntityDaoConfig = daoConfigMap.get(MindImagesEntityDao.class).clone();
        mindImagesEntityDaoConfig.initIdentityScope(type);

        offQuestionEntityDaoConfig = daoConfigMap.get(OffQuestionEntityDao.class).clone();
        offQuestionEntityDaoConfig.initIdentityScope(type);

        paperYearListEntityDaoConfig = daoConfigMap.get(PaperYearListEntityDao.class).clone();
        paperYearListEntityDaoConfig.initIdentityScope(type);

        questionEntityDaoConfig = daoConfigMap.get(QuestionEntityDao.class).clone();
        questionEntityDaoConfig.initIdentityScope(type);

        reciteEntityDaoConfig = daoConfigMap.get(ReciteEntityDao.class).clone();
        reciteEntityDaoConfig.initIdentityScope(type);

        recitePointEntityDaoConfig = daoConfigMap.get(RecitePointEntityDao.class).clone();
        recitePointEntityDaoConfig.initIdentityScope(type);

        subjectSectionEntityDaoConfig = daoConfigMap.get(SubjectSectionEntityDao.class).clone();
        subjectSectionEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its config
        // and this session when constructed.
        bookContentEntityDao = new BookContentEntityDao(bookContentEntityDaoConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadEntityDaoConfig, this);
        examPointEntityDao = new ExamPointEntityDao(examPointEntityDaoConfig, this);
        examUnOrderEntityDao = new ExamUnOrderEntityDao(examUnOrderEntityDaoConfig, this);
        examYearEntityDao = new ExamYearEntityDao(examYearEntityDaoConfig, this);
        mindEntityDao = new MindEntityDao(mindEntityDaoConfig, this);
        mindImageEntityDao = new MindImageEntityDao(mindImageEntityDaoConfig, this);
        mindImagesEntityDao = new MindImagesEntityDao(mindImagesEntityDaoConfig, this);
        offQuestionEntityDao = new OffQuestionEntityDao(offQuestionEntityDaoConfig, this);
        paperYearListEntityDao = new PaperYearListEntityDao(paperYearListEntityDaoConfig, this);
        questionEntityDao = new QuestionEntityDao(questionEntityDaoConfig, this);
        reciteEntityDao = new ReciteEntityDao(reciteEntityDaoConfig, this);
        recitePointEntityDao = new RecitePointEntityDao(recitePointEntityDaoConfig, this);
        subjectSectionEntityDao = new SubjectSectionEntityDao(subjectSectionEntityDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as insert or load
        // given an entity class, find the matching DAO; an entity type missing here is unknown to
        // those calls.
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
     * Empties the identity scope of all fourteen DAOs, so later loads build new objects from the
     * database instead of returning cached ones; objects already handed out keep their state but
     * are dropped from the cache.
     */
    public void clear() {
        bookContentEntityDaoConfig.clearIdentityScope();
        downloadEntityDaoConfig.clearIdentityScope();
        examPointEntityDaoConfig.clearIdentityScope();
        examUnOrderEntityDaoConfig.clearIdentityScope();
        examYearEntityDaoConfig.clearIdentityScope();
        mindEntityDaoConfig.clearIdentityScope();
        mindImageEntityDaoConfig.clearIdentityScope();
        mindImagesEntityDaoConfig.clearIdentityScope();
        offQuestionEntityDaoConfig.clearIdentityScope();
        paperYearListEntityDaoConfig.clearIdentityScope();
        questionEntityDaoConfig.clearIdentityScope();
        reciteEntityDaoConfig.clearIdentityScope();
        recitePointEntityDaoConfig.clearIdentityScope();
        subjectSectionEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; repeated calls give the same object.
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

    /**
     * Adding an entity type here takes a config field, a DAO field, the clone and scope setup,
     * construction, registration, a clear call and a getter, plus a registerDaoClass call in
     * DaoMaster.
     */
    public SubjectSectionEntityDao getSubjectSectionEntityDao() {
        return subjectSectionEntityDao;
    }

}
