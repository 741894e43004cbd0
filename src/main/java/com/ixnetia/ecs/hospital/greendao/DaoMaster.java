package com.ixnetia.ecs.hospital.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import i.a.b.b.f_2;
import i.a.b.b_2;
import i.a.b.c.d_2;

public class DaoMaster extends b_2 {
    /**
     * Raising this number makes an existing database upgrade. With DevOpenHelper that drops and
     * recreates every table, losing all cached data and user info.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(i.a.b.b.a_2 db, boolean ifNotExists) {
        CacheDataDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(i.a.b.b.a_2 db, boolean ifExists) {
        CacheDataDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the database file with this name for writing.
        i.a.b.b.a_2 db = new DaoMaster.DevOpenHelper(context,name).getWritableDb();

        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(i.a.b.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here. DaoSession looks each one up by class in
        // daoConfigMap, and a missing entry fails when it is cloned.
        registerDaoClass(CacheDataDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends i.a.b.b.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(i.a.b.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means CREATE TABLE fails if a table already exists. That only happens
            // if the file was not empty on first creation.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(i.a.b.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets the upgrade go on even if a table is missing. onCreate then
            // rebuilds both tables at the current version, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
