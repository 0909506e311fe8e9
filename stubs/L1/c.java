// Stand-in for androidx.sqlite's SupportSQLiteDatabase (R8 name L1.c): execSQL (f) as the app calls it, and a raw query for the schema check, both handed to the real database.
package L1;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class c {
    public final SupportSQLiteDatabase database;

    public c(SupportSQLiteDatabase database) {
        this.database = database;
    }

    public void f(String sql) {
        this.database.execSQL(sql);
    }

    public Cursor query(String sql) {
        return this.database.query(sql);
    }
}
