package com.tornerix.android.tv.bean;

import com.tornerix.android.tv.db.AppDatabase;

public class HistoryRecord {

    public String key;
    public String vodPic;
    public String vodName;
    public int cid;

    public static void deleteAll(int cid) {
        AppDatabase.get().getWritableDatabase().delete("History", "cid = ?", new String[]{String.valueOf(cid)});
    }
}
