// Stand-in for Room's TableInfo.Column (R8 name I1.a_2): holds the real column.
package I1;

import androidx.room.util.TableInfo;

public class a_2 {
    public final TableInfo.Column column;

    public a_2(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
        this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
    }
}
