/*
 * Binds the single entity DAO to a database for one session, giving it its own identity scope of
 * the requested type.
 */
package data.cache;

import com.lorvono.module_exam.database.PaperCacheEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PaperCacheDaoSession extends AbstractDaoSession {

    public final DaoConfig paperCacheEntityDaoConfig;

    public final PaperCacheEntityDao paperCacheEntityDao;

    public PaperCacheDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from other sessions
        // built from the same map; the map must hold an entry for PaperCacheEntityDao, which the
        // master registers.
        paperCacheEntityDaoConfig = daoConfigMap.get(PaperCacheEntityDao.class).clone();
        paperCacheEntityDaoConfig.initIdentityScope(type);

        paperCacheEntityDao = new PaperCacheEntityDao(paperCacheEntityDaoConfig, this);

        registerDao(PaperCacheEntity.class, paperCacheEntityDao);
    }

    public void clear() {
        // Empties only the in-memory identity scope; rows in the database are untouched.
        paperCacheEntityDaoConfig.clearIdentityScope();
    }

    public PaperCacheEntityDao getPaperCacheEntityDao() {
        return paperCacheEntityDao;
    }

}
