/*
 * Plain entity for one cached entry: a nullable Long row id, a text key, a string value and a
 * boolean value, which CacheDataDao copies to and from the CACHE_DATA table.
 */
package com.ixnetia.ecs.hospital.greendao;

/**
 * 基本缓存类
 */
public class CacheData {
    /**
     * Null until the row is first inserted. CacheDataDao.updateKeyAfterInsert then sets it from
     * the new row id, and hasKey reads a null id as not yet stored.
     */
    public Long id;// 主键

    public String key; // 键

    public String strValue; // 值

    public boolean booValue; // 值

    public CacheData(Long id, String key, String strValue, boolean booValue) {
        this.id = id;
        this.key = key;
        this.strValue = strValue;
        this.booValue = booValue;
    }

    public CacheData(String key, String strValue, boolean booValue) {
        this.key = key;
        this.strValue = strValue;
        this.booValue = booValue;
    }

    public CacheData(String key, String strValue) {
        this.key = key;
        this.strValue = strValue;
        this.booValue = false;
    }

    /**
     * The string value starts as an empty string, not null, so a row saved from this object stores
     * an empty STR_VALUE rather than NULL.
     */
    public CacheData(String key) {
        this.key = key;
        this.strValue = "";
        this.booValue = false;
    }

    /**
     * Every field keeps its Java default: id, key and strValue are null and booValue is false.
     */
    public CacheData() {
    }

    public boolean getBooValue() {
        return this.booValue;
    }
    public Long getId() {
        return this.id;
    }
    public String getKey() {
        return this.key;
    }
    public String getStrValue() {
        return this.strValue;
    }
    public void setBooValue(boolean booValue) {
        this.booValue = booValue;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}
