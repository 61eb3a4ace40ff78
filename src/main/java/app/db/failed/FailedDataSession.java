/*
 * Per-connection greenDAO session that owns one FailedDataEntityDao, built from the master's
 * config map, and exposes that DAO along with a way to drop the session's cached entities.
 */
package app.db.failed;

import com.lorvono.library_db.greendao.FailedDataEntityDao;

import java.util.Map;

import knowledge.model.KnowledgeItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class FailedDataSession extends AbstractDaoSession {
    private final DaoConfig config;
    private final FailedDataEntityDao failedDataEntityDao;

    public FailedDataSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope is its own and the master's shared config
        // is left untouched; the map must already hold this DAO's config.
        config = daoConfigMap.get(FailedDataEntityDao.class).clone();
        config.initIdentityScope(type);
        failedDataEntityDao = new FailedDataEntityDao(config, this);
        // The session's generic entity methods find a DAO by entity class, so KnowledgeItem
        // objects are routed to this DAO.
        registerDao(KnowledgeItem.class, failedDataEntityDao);
    }

    public FailedDataEntityDao getFailedDataEntityDao() {
        return failedDataEntityDao;
    }

    public void clear() {
        // Empties the cloned config's identity scope, so later loads read from the database again
        // instead of returning cached objects.
        config.clearIdentityScope();
    }
}
