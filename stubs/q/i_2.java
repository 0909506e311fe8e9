// Stand-in for androidx.collection's SimpleArrayMap (R8 name q.i_2): a HashMap kept in insertion order with index access (e index of key, l value at, j remove at).
package q;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class i_2 extends LinkedHashMap<Object, Object> {
    public int e(Object key) {
        int i = 0;
        for (Object k : keySet()) {
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public Object l(int index) {
        return new ArrayList<>(values()).get(index);
    }

    public Object j(int index) {
        Object key = new ArrayList<>(keySet()).get(index);
        return remove(key);
    }
}
