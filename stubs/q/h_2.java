// Stand-in for androidx.collection's LongSparseArray (R8 name q.h_2): keys, values l, the DELETED marker n and the garbage flag i.
package q;

public class h_2 {
    public static final Object n = new Object();

    public long[] keys = new long[10];
    public Object[] l = new Object[10];
    public int size;
    public boolean i;

    // size: compacts deleted slots first.
    public int u() {
        gc();
        return this.size;
    }

    // valueAt
    public Object v(int index) {
        gc();
        return this.l[index];
    }

    public void put(long key, Object value) {
        gc();
        for (int k = 0; k < this.size; k++) {
            if (this.keys[k] == key) {
                this.l[k] = value;
                return;
            }
        }
        if (this.size == this.keys.length) {
            this.keys = java.util.Arrays.copyOf(this.keys, this.size * 2);
            this.l = java.util.Arrays.copyOf(this.l, this.size * 2);
        }
        this.keys[this.size] = key;
        this.l[this.size] = value;
        this.size++;
    }

    private void gc() {
        if (!this.i) {
            return;
        }
        int o = 0;
        for (int k = 0; k < this.size; k++) {
            if (this.l[k] != n) {
                this.keys[o] = this.keys[k];
                this.l[o] = this.l[k];
                o++;
            }
        }
        for (int k = o; k < this.size; k++) {
            this.l[k] = null;
        }
        this.size = o;
        this.i = false;
    }
}
