// Stand-in for Room's TableInfo.Index (R8 name I1.d_2): holds the real index.
package I1;

import androidx.room.util.TableInfo;

import java.util.List;

public class d_2 {
    public final TableInfo.Index index;

    public d_2(String name, boolean unique, List columns, List orders) {
        this.index = new TableInfo.Index(name, unique, columns, orders);
    }
}
