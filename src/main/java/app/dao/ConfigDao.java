/*
 * Maps Config table rows to ConfigBean objects and back. Each finder reads only the first matching
 * row, or returns null when none matches. Writes take their columns from one shared ContentValues
 * builder, so inserts, replaces and updates all store the same fields. Delete runs a pooled
 * compiled statement inside a transaction and always hands it back to the pool afterwards.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.StatementPool;
import app.sql.SqlStatement;

import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;

/**
 * Reads and writes the Config table.
 */
public final class ConfigDao {

    public final AppDatabase database;
    public final StatementPool deleteTypeStatement;
    public final StatementPool deleteStatement;

    public ConfigDao(AppDatabase database) {
        this.database = database;
        this.deleteTypeStatement = new StatementPool(database, "DELETE FROM Config WHERE type = ?");
        // The bind order is type, then url; delete binds in that same order.
        this.deleteStatement = new StatementPool(database, "DELETE FROM Config WHERE type = ? AND url = ?");
    }

    public ConfigBean find(String url, int type) {
        return query("SELECT * FROM Config WHERE url = ? AND type = ?", url, String.valueOf(type));
    }

    public ConfigBean findById(int id) {
        return query("SELECT * FROM Config WHERE id = ?", String.valueOf(id));
    }

    public ConfigBean findLatest(int type) {
        return query("SELECT * FROM Config WHERE type = ? ORDER BY time DESC LIMIT 1", String.valueOf(type));
    }

    /**
     * The bean is created from the type column before the other fields are filled, so the kind of
     * bean follows the row. getColumnIndexOrThrow throws if a column is missing.
     * try-with-resources closes the cursor on every path, including the empty-result return.
     */
    private ConfigBean query(String sql, String... args) {
        try (Cursor cursor = this.database.query(sql, args)) {
            if (!cursor.moveToFirst()) return null;
            ConfigBean config = ConfigBean.create(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            config.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            config.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            config.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            config.json = cursor.getString(cursor.getColumnIndexOrThrow("json"));
            config.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            config.logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
            config.home = cursor.getString(cursor.getColumnIndexOrThrow("home"));
            config.parse = cursor.getString(cursor.getColumnIndexOrThrow("parse"));
            return config;
        }
    }

    private static ContentValues values(ConfigBean config) {
        ContentValues values = new ContentValues();
        // The id is left out when it is 0 or negative, so a bean that was never stored does not
        // write id 0 into the row.
        if (config.id > 0) values.put("id", config.id);
        values.put("type", config.type);
        values.put("time", config.time);
        values.put("url", config.url);
        values.put("json", config.json);
        values.put("name", config.name);
        values.put("logo", config.logo);
        values.put("home", config.home);
        values.put("parse", config.parse);
        return values;
    }

    public long insert(ConfigBean config) {
        // With CONFLICT_IGNORE, a row that clashes with an existing key is skipped and insert
        // returns -1 instead of throwing.
        return this.database.getWritableDatabase().insert("Config", SQLiteDatabase.CONFLICT_IGNORE, values(config));
    }

    public long insertOrUpdate(ConfigBean config) {
        // CONFLICT_REPLACE deletes the clashing row and inserts this one, so the row's contents
        // end up fully replaced.
        return this.database.getWritableDatabase().insert("Config", SQLiteDatabase.CONFLICT_REPLACE, values(config));
    }

    public int update(ConfigBean config) {
        // The row is matched by id. The return value is the number of rows changed, and 0 means no
        // row had that id.
        return this.database.getWritableDatabase().update("Config", SQLiteDatabase.CONFLICT_NONE, values(config), "id = ?", new Object[]{config.id});
    }

    public void delete(int type, String url) {
        // acquire returns a fresh statement when another thread already holds the pooled one. The
        // outer finally releases it even if the transaction throws, and release clears the
        // bindings only on the pooled statement.
        SqlStatement statement = this.deleteStatement.acquire();
        statement.bindLong(1, type);
        statement.bindString(2, url);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(statement);
        }
    }
}
