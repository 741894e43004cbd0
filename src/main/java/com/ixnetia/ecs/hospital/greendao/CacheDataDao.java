/*
 * Maps CacheData objects to rows of the CACHE_DATA table for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates and loads. createTable and dropTable build and remove the
 * table. The two bindValues overloads write an entity's fields into a statement by column
 * position, and the two readEntity overloads rebuild fields from a cursor row in the same order.
 * Four things must change together: the positions 0 to 3 in Properties, the column order in CREATE
 * TABLE, the 1-based bind indexes and the 0-based cursor offsets.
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
 * 基本缓存数据库操作类
 */
public class CacheDataDao extends AbstractDao<CacheData, Long> {

    public static final String TABLENAME = "CACHE_DATA";

    /**
     * Properties of entity CacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Its column is named "_id" even though the field is
         * named id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property StrValue = new Property(2, String.class, "strValue", false, "STR_VALUE");
        /**
         * The boolean is kept in an INTEGER column as 1 or 0.
         */
        public final static Property BooValue = new Property(3, boolean.class, "booValue", false, "BOO_VALUE");
    }

    public CacheDataDao(DaoConfig config) {
        super(config);
    }

    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "CACHE_DATA"
        // (...). Running it again on an existing database then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is UNIQUE, so a second row with the same non-null key fails with a constraint error.
        // SQLite still allows several rows whose KEY is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT UNIQUE ," + // 1: key
                "\"STR_VALUE\" TEXT," + // 2: strValue
                "\"BOO_VALUE\" INTEGER NOT NULL );"); // 3: booValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt,
                                    CacheData entity) {
        // The statement may be reused for several entities. Clearing it first resets every
        // parameter to NULL, so a field skipped below because it is null cannot carry over the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL. For an INTEGER PRIMARY KEY AUTOINCREMENT
        // column, SQLite then assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String str = entity.getStrValue();
        if (str != null) {
            stmt.bindString(3, str);
        }
        // booValue is always bound, as 1 or 0, because BOO_VALUE is declared NOT NULL.
        stmt.bindLong(4, entity.getBooValue() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt,
                                    CacheData entity) {
        // Binds the same values as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement. Both overloads must be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String str = entity.getStrValue();
        if (str != null) {
            stmt.bindString(3, str);
        }
        stmt.bindLong(4, entity.getBooValue() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the same code also
        // works when the entity's columns start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields. booValue is read as a short and any nonzero value
        // counts as true, which matches the 1 or 0 that bindValues writes.
        CacheData entity = new CacheData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // strValue
                cursor.getShort(offset + 3) != 0 // booValue
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        // Overwrites every field of an existing object, nulls included, using the same offsets as
        // the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStrValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));

        entity.setBooValue(cursor.getShort(offset + 3)!= 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(CacheData entity,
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
    public Long getKey(CacheData entity) {
        // A null entity gives a null key instead of throwing. hasKey below has no such check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CacheData entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
