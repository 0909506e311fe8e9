/*
 * Keeps one Room database for the whole app, built on the first get() call with queries allowed on
 * the main thread. It exposes the config DAO and the writable SQLite handle, and Room supplies the
 * concrete subclass.
 */
package com.tornerix.android.tv.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.ConfigDao;

import com.tornerix.android.tv.App;

/**
 * The app's Room database "tv". Its schema is the one Wrapper.createTables writes and
 * Wrapper.validateSchema checks (see AppDatabase_Impl).
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final String NAME = "tv";
    public static final int VERSION = 1;

    public static volatile AppDatabase instance;

    public static AppDatabase get() {
        // Double-checked locking. The volatile field lets callers skip the lock once the instance
        // is set. The second null check inside the lock stops two threads that both saw null from
        // building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) instance = Room.databaseBuilder(App.instance, AppDatabase.class, NAME).allowMainThreadQueries().build();
            }
        }
        return instance;
    }

    public abstract ConfigDao getConfigDao();

    public SupportSQLiteDatabase getWritableDatabase() {
        return getOpenHelper().getWritableDatabase();
    }
}
