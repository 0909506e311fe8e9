/*
 * Wraps a compiled SQLite statement so callers bind values and run it as an update or delete; a
 * null string is bound as SQL NULL rather than passed on.
 */
package app.sql;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A compiled statement of the app database.
 */
public final class SqlStatement {

    public final SupportSQLiteStatement statement;

    public SqlStatement(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        if (value == null) this.statement.bindNull(index);
        else this.statement.bindString(index, value);
    }

    /**
     * Returns the number of rows the statement changed.
     */
    public int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
