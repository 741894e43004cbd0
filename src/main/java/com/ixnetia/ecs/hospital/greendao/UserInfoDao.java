/*
 * Maps UserInfo objects to rows of the USER_INFO table for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates and loads. createTable and dropTable manage the table.
 * The bindValues overloads write the ten fields into a statement by position, and the readEntity
 * overloads rebuild them from a cursor row. Five things must stay in step for all ten columns: the
 * Properties positions 0 to 9, the CREATE TABLE column order, the bind indexes 1 to 10, the cursor
 * offsets 0 to 9 and the UserInfo constructor's parameter order. Adding a column means editing all
 * five.
 */
package com.ixnetia.ecs.hospital.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 用户基本信息数据库操作类
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Its column is named "_id" even though the field is
         * named id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdCardNum = new Property(1, String.class, "idCardNum", false, "ID_CARD_NUM");
        public final static Property PhoneNum = new Property(2, String.class, "phoneNum", false, "PHONE_NUM");
        /**
         * This boolean and IsHaveCert below are kept in INTEGER columns as 1 or 0.
         */
        public final static Property IsLoggedIn = new Property(3, boolean.class, "isLoggedIn", false, "IS_LOGGED_IN");
        public final static Property IsHaveCert = new Property(4, boolean.class, "isHaveCert", false, "IS_HAVE_CERT");
        public final static Property IdCardName = new Property(5, String.class, "idCardName", false, "ID_CARD_NAME");
        public final static Property JobNum = new Property(6, String.class, "jobNum", false, "JOB_NUM");
        public final static Property Department = new Property(7, String.class, "department", false, "DEPARTMENT");
        public final static Property Openid = new Property(8, String.class, "openid", false, "OPENID");
        public final static Property ReviewStatus = new Property(9, String.class, "reviewStatus", false, "REVIEW_STATUS");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "USER_INFO"
        // (...). Without it, creating the table over an existing one fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID_CARD_NUM and PHONE_NUM are both UNIQUE, so an insert fails if either non-null value
        // is already in another row; several NULLs are still allowed. Both boolean columns are NOT
        // NULL, and the last five text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ID_CARD_NUM\" TEXT UNIQUE ," + // 1: idCardNum
                "\"PHONE_NUM\" TEXT UNIQUE ," + // 2: phoneNum
                "\"IS_LOGGED_IN\" INTEGER NOT NULL ," + // 3: isLoggedIn
                "\"IS_HAVE_CERT\" INTEGER NOT NULL ," + // 4: isHaveCert
                "\"ID_CARD_NAME\" TEXT," + // 5: idCardName
                "\"JOB_NUM\" TEXT," + // 6: jobNum
                "\"DEPARTMENT\" TEXT," + // 7: department
                "\"OPENID\" TEXT," + // 8: openid
                "\"REVIEW_STATUS\" TEXT);"); // 9: reviewStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt,
                                    UserInfo entity) {
        // Clearing resets every parameter to NULL. A null field skipped below is then stored as
        // NULL and does not keep the value bound for the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL, and the AUTOINCREMENT primary key makes
            // SQLite assign the next row id.
            stmt.bindLong(1, id);
        }

        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(2, idCardNum);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(3, phoneNum);
        }
        // Both booleans are always bound, true as 1 and false as 0, because their columns are NOT
        // NULL.
        stmt.bindLong(4, entity.getIsLoggedIn() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsHaveCert() ? 1L: 0L);

        // Each bind index is the Properties position plus one. For example, Department is property
        // 7 and is bound at index 8.
        String idCardName = entity.getIdCardName();
        if (idCardName != null) {
            stmt.bindString(6, idCardName);
        }

        String jobNum = entity.getJobNum();
        if (jobNum != null) {
            stmt.bindString(7, jobNum);
        }

        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(8, department);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(9, openid);
        }

        String reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindString(10, reviewStatus);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt,
                                    UserInfo entity) {
        // Binds the same values as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement. Both overloads must be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String idCardNum = entity.getIdCardNum();
        if (idCardNum != null) {
            stmt.bindString(2, idCardNum);
        }

        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(3, phoneNum);
        }
        stmt.bindLong(4, entity.getIsLoggedIn() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsHaveCert() ? 1L: 0L);

        String idCardName = entity.getIdCardName();
        if (idCardName != null) {
            stmt.bindString(6, idCardName);
        }

        String jobNum = entity.getJobNum();
        if (jobNum != null) {
            stmt.bindString(7, jobNum);
        }

        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(8, department);
        }

        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(9, openid);
        }

        String reviewStatus = entity.getReviewStatus();
        if (reviewStatus != null) {
            stmt.bindString(10, reviewStatus);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row. Column offset + 0
        // holds _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Each text column is checked for NULL and turns into a null field. Each boolean is true
        // when its short value is nonzero. For example, with offset 0 and column 4 holding 1,
        // isHaveCert comes back true.
        UserInfo entity = new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idCardNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneNum
                cursor.getShort(offset + 3) != 0, // isLoggedIn
                cursor.getShort(offset + 4) != 0, // isHaveCert
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idCardName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jobNum
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // department
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // openid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // reviewStatus
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing object, nulls included, using the same offsets as
        // the constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdCardNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsLoggedIn(cursor.getShort(offset + 3) != 0);
        entity.setIsHaveCert(cursor.getShort(offset + 4) != 0);
        entity.setIdCardName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJobNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDepartment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOpenid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReviewStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(UserInfo entity,
                                              long rowId) {
        // Copies the new SQLite row id into the entity, so later updates and deletes of this
        // object address the same row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of throwing. hasKey below has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfo entity) {
        // A non-null id is taken to mean the entity already has a row.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
