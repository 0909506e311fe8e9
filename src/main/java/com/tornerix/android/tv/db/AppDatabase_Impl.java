/*
 * Supplies AppDatabase's open helper, invalidation tracker and config DAO. Creating the tables and
 * checking the schema are handed to Wrapper. Dropping, clearing and change tracking all work from
 * the one TABLES list, so a table added to the schema must also be listed there to be dropped,
 * cleared or tracked.
 */
package com.tornerix.android.tv.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ConfigDao;
import app.wrapper.Wrapper;

/**
 * The implementation Room.databaseBuilder looks up for AppDatabase: its open helper creates and
 * validates the tables through Wrapper.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * These names are wrapped in backticks when built into the DROP and DELETE statements, so any
     * name listed here must be a plain table name.
     */
    private static final String[] TABLES = {"Keep", "Site", "Live", "Track", "Config", "Device", "History", "Download", "DownloadTask"};

    private volatile ConfigDao configDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash string is passed as both the identity hash and the legacy hash. Room
        // compares it with the hash stored in the database to decide whether the existing schema
        // matches VERSION.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                Wrapper.createTables(db);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open connection is stored in RoomDatabase's field before the invalidation
                // tracker is set up on it, so later queries and change tracking use this
                // connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return Wrapper.validateSchema(db);
            }
        }, "37f3e389d660e69de7dc209d06a2781e", "37f3e389d660e69de7dc209d06a2781e");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        runInTransaction(() -> {
            // All nine deletes run inside one transaction, so a failure part-way rolls every table
            // back to how it was.
            for (String table : TABLES) db.execSQL("DELETE FROM `" + table + "`");
        });
    }

    @Override
    public ConfigDao getConfigDao() {
        if (this.configDao == null) {
            synchronized (this) {
                // The DAO is created at most once per database instance, using the same
                // double-checked pattern as AppDatabase.get.
                if (this.configDao == null) this.configDao = new ConfigDao(this);
            }
        }
        return this.configDao;
    }
}
