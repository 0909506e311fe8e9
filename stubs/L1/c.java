// Stand-in for androidx.sqlite's SupportSQLiteDatabase (R8 name L1.c): execSQL (f) as the app calls it, handed to the real database.
package L1;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class c {
    public final SupportSQLiteDatabase database;

    public c(SupportSQLiteDatabase database) {
        this.database = database;
    }

    public void f(String sql) {
        this.database.execSQL(sql);
    }
}
