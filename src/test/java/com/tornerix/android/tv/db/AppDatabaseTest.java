/*
 * Checks under Robolectric that the Room database creates its tables, so the config DAO can store,
 * find and delete a row. It also checks that schema validation through Wrapper passes on that
 * database and fails once a table gains a column. Each test sets AppDatabase.instance to null
 * before calling get(), so neither test is given the database object the other one changed.
 */
package com.tornerix.android.tv.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.RoomOpenHelper;
import app.wrapper.Wrapper;

import com.tornerix.android.tv.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void roomCreatesTheTablesAndTheConfigDaoUsesThem() {
        AppDatabase.instance = null;
        AppDatabase database = AppDatabase.get();
        ConfigBean config = ConfigBean.create(2);
        config.url = "http://127.0.0.1/a.json";
        config.name = "a";
        // A positive result from insert is taken as proof that the row was stored.
        assertTrue(database.getConfigDao().insert(config) > 0);
        assertEquals("a", database.getConfigDao().find("http://127.0.0.1/a.json", 2).name);
        database.getConfigDao().delete(2, "http://127.0.0.1/a.json");
        // Deleting by type 2 and URL removes the only row of type 2, so nothing is left to be the
        // latest.
        assertNull(database.getConfigDao().findLatest(2));
        // Validation runs on the same live database the DAO used. The expected-versus-found
        // message is shown if it fails.
        RoomOpenHelper.ValidationResult result = Wrapper.validateSchema(database.getWritableDatabase());
        assertTrue(String.valueOf(result.expectedFoundMsg), result.isValid);
    }

    @Test
    public void validationReportsAChangedTable() {
        AppDatabase.instance = null;
        AppDatabase database = AppDatabase.get();
        // The added column exists in the found table but not in the expected one.
        database.getWritableDatabase().execSQL("ALTER TABLE `Config` ADD COLUMN `extra` TEXT");
        RoomOpenHelper.ValidationResult result = Wrapper.validateSchema(database.getWritableDatabase());
        assertFalse(result.isValid);
        // The message begins with the table name and the entity class in brackets, then a period.
        assertTrue(String.valueOf(result.expectedFoundMsg), String.valueOf(result.expectedFoundMsg).startsWith("Config(com.tornerix.android.tv.bean.Config)."));
        assertTrue(String.valueOf(result.expectedFoundMsg).contains("name='extra'"));
    }
}
