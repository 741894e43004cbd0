/*
 * Opens the greenDAO database file "ecs_hospital.db" and gives access to two tables: cached
 * key/value strings and user records. initDao builds the session and stores the two DAOs in static
 * fields. Every instance method reads those statics, so initDao must run before any lookup or
 * save, or the DAO is still null. Lookups take the first matching row and return null for a
 * missing user or an empty string for a missing cache key.
 */
package app.support;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.CacheData;
import com.ixnetia.ecs.hospital.greendao.CacheDataDao;
import com.ixnetia.ecs.hospital.greendao.DaoMaster;
import com.ixnetia.ecs.hospital.greendao.DaoSession;
import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.ecs.hospital.greendao.UserInfoDao;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库操作
 *
 */
public class AppDatabase {
    /**
     * Shared instance returned by initDao. Any other instance would still use the same static
     * DAOs.
     */
    public static AppDatabase INSTANCE = new AppDatabase();
    public static CacheDataDao cacheDao;
    public static UserInfoDao userInfoDao;

    /**
     * Each call opens a new helper and session and replaces both DAO fields. greenDAO's
     * DevOpenHelper drops and recreates the tables when the schema version changes.
     */
    public static AppDatabase initDao() {
        DatabaseOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(App.getInstance(),
                "ecs_hospital.db", null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        cacheDao = daoSession.getCacheDataDao();
        userInfoDao = daoSession.getUserInfoDao();
        return INSTANCE;
    }

    /**
     * No ordering is applied, so if several rows are flagged as logged in, which one comes first
     * is up to the query.
     */
    public UserInfo getLoggedInUser() {
        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        qb.where(UserInfoDao.Properties.IsLoggedIn.eq(true));
        List<UserInfo> userInfoList = qb.list();
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    /* 获取登录且有证书的条目 */
    public UserInfo getLoggedInCertUser() {
        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        qb.where(
                UserInfoDao.Properties.IsLoggedIn.eq(true),
                UserInfoDao.Properties.IsHaveCert.eq(true)
        );
        List<UserInfo> userInfoList = qb.list();
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    public UserInfo getUserByJobNum(String jobNum) {
        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        qb.where(UserInfoDao.Properties.JobNum.eq(jobNum));
        List<UserInfo> userInfoList = qb.list();
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns "" when the key is absent. A found row whose strValue is null returns null, not "".
     */
    public String getCacheString(String strKey) {
        QueryBuilder<CacheData> qb = cacheDao.queryBuilder();
        qb.where(CacheDataDao.Properties.Key.eq(strKey));
        List<CacheData> cacheDataList = qb.list();
        int size = cacheDataList.size();
        if (size > 0) {
            CacheData cacheData = cacheDataList.get(0);
            return cacheData != null ? cacheData.strValue : "";
        } else {
            return "";
        }
    }

    /**
     * Replaces any existing row with the same primary key and returns that row's id.
     */
    public long saveUser(UserInfo userInfo) {
        return userInfoDao.insertOrReplace(userInfo);
    }
}
