// Stand-in for Room's TableInfo.Index (R8 name I1.d_2): compares indices the way Room does.
package I1;

import java.util.List;

public class d_2 {
    public final String name;
    public final boolean unique;
    public final List columns;
    public final List orders;

    public d_2(String name, boolean unique, List columns, List orders) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
        this.orders = orders;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof d_2)) {
            return false;
        }
        d_2 index = (d_2) other;
        if (this.unique != index.unique || !this.columns.equals(index.columns) || !this.orders.equals(index.orders)) {
            return false;
        }
        // Room names generated indices index_<table>_<columns>; such names only need the prefix.
        if (this.name.startsWith("index_")) {
            return index.name.startsWith("index_");
        }
        return this.name.equals(index.name);
    }

    @Override
    public int hashCode() {
        int result = this.name.startsWith("index_") ? "index_".hashCode() : this.name.hashCode();
        return ((result * 31 + (this.unique ? 1 : 0)) * 31 + this.columns.hashCode()) * 31 + this.orders.hashCode();
    }

    @Override
    public String toString() {
        return "Index{name='" + this.name + "', unique=" + this.unique + ", columns=" + this.columns + ", orders=" + this.orders + "'}";
    }
}
