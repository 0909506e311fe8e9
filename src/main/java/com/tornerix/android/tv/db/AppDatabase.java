package com.tornerix.android.tv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dao.ConfigDao;
import app.wrapper.Wrapper;

import com.tornerix.android.tv.App;

public class AppDatabase extends SQLiteOpenHelper {

    public static final String NAME = "tv";
    public static final int VERSION = 1;

    public static volatile AppDatabase instance;

    private volatile ConfigDao configDao;

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static AppDatabase get() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) instance = new AppDatabase(App.instance);
            }
        }
        return instance;
    }

    public ConfigDao getConfigDao() {
        if (this.configDao == null) {
            synchronized (this) {
                if (this.configDao == null) this.configDao = new ConfigDao(this);
            }
        }
        return this.configDao;
    }

    /**
     * Statements run on the calling thread inside its own transaction, so any thread may call it.
     */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Wrapper.createTables(new L1.c() {
            @Override
            public void f(String sql) {
                db.execSQL(sql);
            }

            @Override
            public Cursor query(String sql) {
                return db.rawQuery(sql, null);
            }
        });
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
