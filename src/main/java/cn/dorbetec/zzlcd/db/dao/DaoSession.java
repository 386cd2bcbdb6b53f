/*
 * Builds a greenDAO session around the one StateEntity DAO. The constructor clones the shared
 * config, gives the clone an identity scope of the requested type, and registers the DAO under
 * StateEntity.class so generic session calls reach it. clear empties that scope.
 */
package cn.dorbetec.zzlcd.db.dao;

import cn.dorbetec.zzlcd.db.data.StateEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig stateEntityDaoConfig;

    private final StateEntityDao stateEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope below changes only this session's copy, not the config
        // kept in the map.
        stateEntityDaoConfig = daoConfigMap.get(StateEntityDao.class).clone();
        stateEntityDaoConfig.initIdentityScope(type);

        stateEntityDao = new StateEntityDao(stateEntityDaoConfig, this);

        registerDao(StateEntity.class, stateEntityDao);
    }

    /**
     * Drops the cached entity instances only; rows in the database are not touched.
     */
    public void clear() {
        stateEntityDaoConfig.clearIdentityScope();
    }

    public StateEntityDao getStateEntityDao() {
        return stateEntityDao;
    }

}
