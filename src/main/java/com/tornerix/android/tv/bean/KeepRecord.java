/*
 * Stores kept videos in the Keep table through AppDatabase, each row named by a "site@@@id" key.
 * getAll, exists and delete read or remove rows by that key, and save writes one row. sync saves
 * only the records whose keys are not already in a given list. The static part splits such keys
 * and is also used by HistoryRecord.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeepRecord {

    /**
     * Joins the site key and the video id in a record key; split reads it as a regex, in which '@'
     * has no special meaning.
     */
    public static final String SEPARATOR = "@@@";

    public String key;
    public String siteName;
    public String vodName;
    public String vodPic;
    public long createTime;
    public int type;
    public int cid;

    /** Every kept item, the latest first. */
    public static List<KeepRecord> getAll() {
        List<KeepRecord> items = new ArrayList<>();
        // Columns are looked up by name, so getColumnIndexOrThrow throws if one is missing;
        // createTime is not read and stays 0.
        try (Cursor cursor = AppDatabase.get().query("SELECT * FROM Keep ORDER BY createTime DESC", new Object[0])) {
            while (cursor.moveToNext()) {
                KeepRecord item = new KeepRecord();
                item.key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
                item.siteName = cursor.getString(cursor.getColumnIndexOrThrow("siteName"));
                item.vodName = cursor.getString(cursor.getColumnIndexOrThrow("vodName"));
                item.vodPic = cursor.getString(cursor.getColumnIndexOrThrow("vodPic"));
                item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                item.cid = cursor.getInt(cursor.getColumnIndexOrThrow("cid"));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Both lists are raw and each element is cast to KeepRecord, so any other element type throws
     * ClassCastException. A record is saved only when its key is absent from existing. Two new
     * records with the same key are both saved, and the second falls under the replace rule in
     * save.
     */
    public static void sync(List items, List existing) {
        Set<String> keys = new HashSet<>();
        for (Object item : existing) keys.add(((KeepRecord) item).key);
        for (Object item : items) {
            KeepRecord record = (KeepRecord) item;
            if (!keys.contains(record.key)) record.save();
        }
    }

    public static boolean exists(String key) {
        try (Cursor cursor = AppDatabase.get().query("SELECT key FROM Keep WHERE key = ?", new Object[]{key})) {
            // True when at least one row has this key.
            return cursor.moveToFirst();
        }
    }

    public static void delete(String key) {
        AppDatabase.get().getWritableDatabase().delete("Keep", "key = ?", new String[]{key});
    }

    public String getKey() {
        return part(this.key, 0);
    }

    public String getId() {
        return part(this.key, 1);
    }

    public String getName() {
        return TextUtils.isEmpty(this.vodName) ? "" : this.vodName;
    }

    public String getPic() {
        return TextUtils.isEmpty(this.vodPic) ? "" : this.vodPic;
    }

    public String getSiteName() {
        return TextUtils.isEmpty(this.siteName) ? "" : this.siteName;
    }

    /** The part of a site@@@id key at the index: the site key (0) or the video id (1). */
    public static String part(String key, int index) {
        // Example: "site@@@42" splits into ["site", "42"], so index 1 gives "42". split drops
        // trailing empty parts, so "site@@@" has one part and index 1 gives "".
        String[] parts = TextUtils.isEmpty(key) ? new String[0] : key.split(SEPARATOR);
        return index < parts.length ? parts[index] : "";
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("key", this.key);
        values.put("siteName", this.siteName);
        values.put("vodName", this.vodName);
        values.put("vodPic", this.vodPic);
        values.put("createTime", this.createTime);
        values.put("type", this.type);
        values.put("cid", this.cid);
        // A row that clashes with a table constraint is replaced rather than rejected.
        AppDatabase.get().getWritableDatabase().insert("Keep", SQLiteDatabase.CONFLICT_REPLACE, values);
    }
}
