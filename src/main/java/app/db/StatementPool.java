package app.db;

import app.sql.SqlStatement;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps one compiled statement for a fixed SQL text. acquire hands it out while it is free and a
 * fresh one otherwise; release returns it.
 */
public final class StatementPool {

    public final AppDatabase database;
    public final String sql;
    private final AtomicBoolean lock = new AtomicBoolean(false);
    private SqlStatement statement;

    public StatementPool(AppDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    private SqlStatement create() {
        return new SqlStatement(this.database.compileStatement(this.sql));
    }

    public SqlStatement acquire() {
        if (!this.lock.compareAndSet(false, true)) return create();
        if (this.statement == null) this.statement = create();
        return this.statement;
    }

    public void release(SqlStatement statement) {
        if (statement == this.statement) {
            statement.statement.clearBindings();
            this.lock.set(false);
        }
    }
}
