/*
 * Holds one DAO for each of the two entity types for a single session. Each DAO is built from its
 * own clone of the master's DaoConfig, so its identity scope stays separate from other sessions.
 * Registering each entity class with its DAO lets greenDAO's generic session methods, which take
 * only an entity, find the DAO to use.
 */
package com.ixnetia.ecs.hospital.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig cacheDataDaoConfig;
    public final DaoConfig userInfoDaoConfig;

    public final CacheDataDao cacheDataDao;
    public final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, even though other sessions come from
        // the same master configuration.
        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        registerDao(CacheData.class, cacheDataDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    /**
     * Empties both identity scopes. After this, loads create fresh objects from the database
     * instead of returning instances cached earlier in the session.
     */
    public void clear() {
        cacheDataDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
