package app.support;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.CacheData;
import com.ixnetia.ecs.hospital.greendao.CacheDataDao;
import com.ixnetia.ecs.hospital.greendao.DaoMaster;
import com.ixnetia.ecs.hospital.greendao.DaoSession;
import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.ecs.hospital.greendao.UserInfoDao;

import i.a.b.b.b_2;
import i.a.b.e.g_2;

import java.util.List;

/**
 * 数据库操作
 *
 */
public class AppDatabase {
    /**
     * The instance exists from class load, but the DAOs it uses are static and set only by
     * initDao.
     */
    public static AppDatabase INSTANCE = new AppDatabase();
    public static CacheDataDao cacheDao;
    public static UserInfoDao userInfoDao;

    /**
     * Must run before any query method, because the DAOs stay null until then. Each call opens the
     * database again and replaces the shared DAOs.
     */
    public static AppDatabase initDao() {
        b_2 devOpenHelper = new DaoMaster.DevOpenHelper(App.getInstance(),
                "ecs_hospital.db", null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        cacheDao = daoSession.getCacheDataDao();
        userInfoDao = daoSession.getUserInfoDao();
        return INSTANCE;
    }

    public UserInfo getLoggedInUser() {
        g_2<UserInfo> qb = userInfoDao.queryBuilder();
        qb.a(UserInfoDao.Properties.IsLoggedIn.a(true));
        List<UserInfo> userInfoList = qb.c();
        // When several rows match, only the first returned row is used. No rows gives null.
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    /* 获取登录且有证书的条目 */
    public UserInfo getLoggedInCertUser() {
        g_2<UserInfo> qb = userInfoDao.queryBuilder();
        // Both conditions must hold: logged in and holding a certificate.
        qb.a(
                UserInfoDao.Properties.IsLoggedIn.a(true),
                UserInfoDao.Properties.IsHaveCert.a(true)
        );
        List<UserInfo> userInfoList = qb.c();
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    public UserInfo getUserByJobNum(String jobNum) {
        g_2<UserInfo> qb = userInfoDao.queryBuilder();
        qb.a(UserInfoDao.Properties.JobNum.a(jobNum));
        List<UserInfo> userInfoList = qb.c();
        if (userInfoList.size() > 0) {
            return userInfoList.get(0);
        } else {
            return null;
        }
    }

    public String getCacheString(String strKey) {
        g_2<CacheData> qb = cacheDao.queryBuilder();
        qb.a(CacheDataDao.Properties.Key.a(strKey));
        List<CacheData> cacheDataList = qb.c();
        int size = cacheDataList.size();
        // A missing key and a null entry both return "", the same as a stored empty value.
        if (size > 0) {
            CacheData cacheData = cacheDataList.get(0);
            return cacheData != null ? cacheData.strValue : "";
        } else {
            return "";
        }
    }

    public long saveUser(UserInfo userInfo) {
        // A row with the same key is replaced. Returns the row id.
        return userInfoDao.insertOrReplace(userInfo);
    }
}
