/*
 * Reads and writes rows of the History table through AppDatabase, one row per played video under a
 * config id (cid). getAll fills in only the key, name and picture and leaves the playback fields
 * at their defaults, while save writes every field. getKey and getId split the stored key with
 * KeepRecord.part.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/** A played video of a config: its key (site@@@id), the source and episode played, and where playback stood. */
public class HistoryRecord {

    public String key;
    public String vodPic;
    public String vodName;
    public String vodFlag;
    public String vodRemarks;
    public String episodeUrl;
    public long createTime;
    public long position;
    public long duration;
    public float speed;
    public int cid;

    /**
     * Removes only the rows of the given config, so the history of other configs stays.
     */
    public static void deleteAll(int cid) {
        AppDatabase.get().getWritableDatabase().delete("History", "cid = ?", new String[]{String.valueOf(cid)});
    }

    /** The videos played under the config, the latest first. */
    public static List<HistoryRecord> getAll(int cid) {
        List<HistoryRecord> items = new ArrayList<>();
        // Only three columns are read, so position, duration, speed and the other fields of the
        // returned items stay 0 or null.
        try (Cursor cursor = AppDatabase.get().query("SELECT key, vodName, vodPic FROM History WHERE cid = ? ORDER BY createTime DESC", new Object[]{cid})) {
            while (cursor.moveToNext()) {
                HistoryRecord item = new HistoryRecord();
                item.key = cursor.getString(0);
                item.vodName = cursor.getString(1);
                item.vodPic = cursor.getString(2);
                items.add(item);
            }
        }
        return items;
    }

    public String getKey() {
        // The site key before "@@@": "site@@@42" gives "site", and an empty key gives "".
        return KeepRecord.part(this.key, 0);
    }

    public String getId() {
        // The video id after "@@@": "site@@@42" gives "42", and a key without the separator gives
        // "".
        return KeepRecord.part(this.key, 1);
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("key", this.key);
        values.put("vodPic", this.vodPic);
        values.put("vodName", this.vodName);
        values.put("vodFlag", this.vodFlag);
        values.put("vodRemarks", this.vodRemarks);
        values.put("episodeUrl", this.episodeUrl);
        values.put("createTime", this.createTime);
        values.put("position", this.position);
        values.put("duration", this.duration);
        values.put("speed", this.speed);
        values.put("cid", this.cid);
        // These six columns are set to 0 on every save, so a replaced row does not keep its
        // earlier values for them.
        for (String column : new String[]{"revSort", "revPlay", "opening", "ending", "player", "scale"}) values.put(column, 0);
        // With CONFLICT_REPLACE, a row that clashes with a table constraint is replaced instead of
        // the insert failing.
        AppDatabase.get().getWritableDatabase().insert("History", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    @Override
    public String toString() {
        return this.vodName;
    }
}
