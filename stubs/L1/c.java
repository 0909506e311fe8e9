// Stand-in for androidx.sqlite's SupportSQLiteDatabase (R8 name L1.c): execSQL (f) as the app calls it, and a raw query for the schema check.
package L1;

import android.database.Cursor;

public interface c {
    void f(String sql);

    Cursor query(String sql);
}
