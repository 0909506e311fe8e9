// Stand-in for Room's TableInfo (R8 name I1.e_2): the expected table, and read(db, name) (a), handed to Room's TableInfo.
package I1;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class e_2 {
    public final TableInfo info;

    private e_2(TableInfo info) {
        this.info = info;
    }

    public e_2(String name, Map columns, Set foreignKeys, Set indices) {
        HashMap<String, TableInfo.Column> realColumns = new HashMap<>();
        for (Object entry : columns.entrySet()) {
            Map.Entry column = (Map.Entry) entry;
            realColumns.put((String) column.getKey(), ((a_2) column.getValue()).column);
        }
        HashSet<TableInfo.Index> realIndices = new HashSet<>();
        for (Object index : indices) realIndices.add(((d_2) index).index);
        this.info = new TableInfo(name, realColumns, new HashSet<>(foreignKeys), realIndices);
    }

    public static e_2 a(L1.c database, String tableName) {
        return new e_2(TableInfo.read(database.database, tableName));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof e_2 && this.info.equals(((e_2) other).info);
    }

    @Override
    public int hashCode() {
        return this.info.hashCode();
    }

    @Override
    public String toString() {
        return this.info.toString();
    }
}
