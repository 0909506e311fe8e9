/*
 * Models a stored config row, found by type and url, with fluent setters and static lookups that
 * fall back to a fresh unsaved instance when the database has no match. A config with an empty url
 * counts as default and is never written: insert, update and save then return it unchanged. Each
 * write stamps time with the current clock, and insert and save copy a positive returned row id
 * into id.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import com.tornerix.android.tv.db.AppDatabase;

public class ConfigBean {

    /**
     * Returns the row the DAO finds as the latest for the type, or else a new empty bean of that
     * type, so callers get a non-null bean.
     */
    public static ConfigBean latest(int type) {
        ConfigBean config = AppDatabase.get().getConfigDao().findLatest(type);
        return config == null ? create(type) : config;
    }

    public boolean isActive() {
        // True when either url or json is non-empty.
        return !isEmpty();
    }

    public int id;
    public int type;
    public long time;
    public String url;
    public String json;
    public String name;
    public String logo;
    public String home;
    public String parse;

    public static ConfigBean create(int type) {
        ConfigBean config = new ConfigBean();
        config.type = type;
        config.url = "";
        return config;
    }

    public static ConfigBean create(String url, int type) {
        return create(type).url(url);
    }

    public static ConfigBean create(String url, String name, int type) {
        return create(url, type).name(name);
    }

    public static ConfigBean find(String url, int type) {
        ConfigBean config = AppDatabase.get().getConfigDao().find(url, type);
        return config == null ? create(url, type) : config;
    }

    public static ConfigBean findNamed(String url, String name, int type) {
        return find(url, type).name(name);
    }

    /**
     * The current config is the latest one of type 0.
     */
    public static ConfigBean current() {
        return latest(0);
    }

    public ConfigBean url(String url) {
        this.url = url;
        return this;
    }

    public ConfigBean name(String name) {
        this.name = name;
        return this;
    }

    public ConfigBean data(String json) {
        this.json = json;
        return this;
    }

    public ConfigBean type(int type) {
        this.type = type;
        return this;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * null and "" both read as "", so the checks below need no null test.
     */
    public String getUrl() {
        return TextUtils.isEmpty(this.url) ? "" : this.url;
    }

    public String getJson() {
        return TextUtils.isEmpty(this.json) ? "" : this.json;
    }

    public String getName() {
        return TextUtils.isEmpty(this.name) ? "" : this.name;
    }

    public boolean isDefault() {
        return getUrl().isEmpty();
    }

    // The json kept with the row is the config's own text, to be parsed instead of fetched.
    public boolean isCached() {
        return !getJson().isEmpty();
    }

    public boolean isEmpty() {
        return getUrl().isEmpty() && getJson().isEmpty();
    }

    public ConfigBean insert() {
        // Default beans skip the database and keep their old time.
        if (isDefault()) return this;
        this.time = System.currentTimeMillis();
        long rowId = AppDatabase.get().getConfigDao().insert(this);
        // A non-positive row id leaves id as it was.
        if (rowId > 0) this.id = (int) rowId;
        return this;
    }

    public ConfigBean update() {
        if (isDefault()) return this;
        this.time = System.currentTimeMillis();
        AppDatabase.get().getConfigDao().update(this);
        return this;
    }

    public ConfigBean save() {
        if (isDefault()) return this;
        this.time = System.currentTimeMillis();
        long rowId = AppDatabase.get().getConfigDao().insertOrUpdate(this);
        if (rowId > 0) this.id = (int) rowId;
        return this;
    }
}
