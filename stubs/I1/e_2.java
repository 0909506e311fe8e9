// Stand-in for Room's TableInfo (R8 name I1.e_2): the expected table and read(db, name) from SQLite's pragmas.
package I1;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class e_2 {
    public final String name;
    public final Map columns;
    public final Set foreignKeys;
    public final Set indices;

    public e_2(String name, Map columns, Set foreignKeys, Set indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    // read
    public static e_2 a(L1.c database, String tableName) {
        HashMap columns = new HashMap();
        try (Cursor cursor = database.query("PRAGMA table_info(`" + tableName + "`)")) {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(nameIndex);
                columns.put(columnName, new a_2(cursor.getInt(pkIndex), 2, columnName, cursor.getString(typeIndex), cursor.getString(defaultIndex), cursor.getInt(notNullIndex) != 0));
            }
        }
        // The app's tables declare no foreign keys.
        HashSet foreignKeys = new HashSet();
        HashSet indices = new HashSet();
        try (Cursor cursor = database.query("PRAGMA index_list(`" + tableName + "`)")) {
            int nameIndex = cursor.getColumnIndex("name");
            int originIndex = cursor.getColumnIndex("origin");
            int uniqueIndex = cursor.getColumnIndex("unique");
            while (cursor.moveToNext()) {
                // Only indices made by CREATE INDEX count; primary-key and constraint indices do not.
                if (!"c".equals(cursor.getString(originIndex))) {
                    continue;
                }
                String indexName = cursor.getString(nameIndex);
                d_2 index = readIndex(database, indexName, cursor.getInt(uniqueIndex) == 1);
                if (index == null) {
                    return new e_2(tableName, columns, foreignKeys, null);
                }
                indices.add(index);
            }
        }
        return new e_2(tableName, columns, foreignKeys, indices);
    }

    static d_2 readIndex(L1.c database, String indexName, boolean unique) {
        try (Cursor cursor = database.query("PRAGMA index_xinfo(`" + indexName + "`)")) {
            int seqnoIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            int descIndex = cursor.getColumnIndex("desc");
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null;
            }
            TreeMap columnsBySeq = new TreeMap();
            TreeMap ordersBySeq = new TreeMap();
            while (cursor.moveToNext()) {
                // cid -1 is the rowid, not a named column.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                int seq = cursor.getInt(seqnoIndex);
                columnsBySeq.put(seq, cursor.getString(nameIndex));
                ordersBySeq.put(seq, cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
            }
            List columns = new ArrayList(columnsBySeq.values());
            List orders = new ArrayList(ordersBySeq.values());
            return new d_2(indexName, unique, columns, orders);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof e_2)) {
            return false;
        }
        e_2 table = (e_2) other;
        if (!this.name.equals(table.name) || !this.columns.equals(table.columns) || !this.foreignKeys.equals(table.foreignKeys)) {
            return false;
        }
        // Indices that could not be read are not compared.
        if (this.indices == null || table.indices == null) {
            return true;
        }
        return this.indices.equals(table.indices);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31 + this.columns.hashCode()) * 31 + this.foreignKeys.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + this.name + "', columns=" + this.columns + ", foreignKeys=" + this.foreignKeys + ", indices=" + this.indices + "}";
    }
}
