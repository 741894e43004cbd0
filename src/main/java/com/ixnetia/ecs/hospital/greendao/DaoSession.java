package com.ixnetia.ecs.hospital.greendao;

import i.a.b.c.d_2;
import i.a.b.c_2;
import i.a.b.d.a_2;

import java.util.Map;

public class DaoSession extends c_2 {

    public final a_2 cacheDataDaoConfig;
    public final a_2 userInfoDaoConfig;

    public final CacheDataDao cacheDataDao;
    public final UserInfoDao userInfoDao;

    public DaoSession(i.a.b.b.a_2 db, d_2 type,
                      Map<Class<? extends i.a.b.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // Each session works on its own clone of the shared config and sets the type on that clone
        // only. If the DAO class was not registered in DaoMaster, get returns null and this line
        // throws.
        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.a(type);
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.a(type);

        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // One DAO is registered per entity class. Adding an entity needs a config, a DAO and a
        // line here.
        registerDao(CacheData.class, cacheDataDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public void clear() {
        cacheDataDaoConfig.a();
        userInfoDaoConfig.a();
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
