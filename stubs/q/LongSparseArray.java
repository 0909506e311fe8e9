// Stand-in for androidx.collection's LongSparseArray with the private parts the app reads: keys mKeys, values mValues, the DELETED marker and the garbage flag mGarbage.
package q;

public class LongSparseArray {
    public static final Object DELETED = new Object();

    public long[] mKeys = new long[10];
    public Object[] mValues = new Object[10];
    public int mSize;
    public boolean mGarbage;

    // size: compacts deleted slots first.
    public int size() {
        gc();
        return this.mSize;
    }

    public Object valueAt(int index) {
        gc();
        return this.mValues[index];
    }

    public void put(long key, Object value) {
        gc();
        // Keys stay in insertion order and are found by a linear scan, unlike
        // androidx.collection's LongSparseArray, which keeps mKeys sorted ascending and finds keys
        // by binary search.
        for (int k = 0; k < this.mSize; k++) {
            if (this.mKeys[k] == key) {
                this.mValues[k] = value;
                return;
            }
        }
        if (this.mSize == this.mKeys.length) {
            this.mKeys = java.util.Arrays.copyOf(this.mKeys, this.mSize * 2);
            this.mValues = java.util.Arrays.copyOf(this.mValues, this.mSize * 2);
        }
        this.mKeys[this.mSize] = key;
        this.mValues[this.mSize] = value;
        this.mSize++;
    }

    private void gc() {
        if (!this.mGarbage) {
            return;
        }
        int o = 0;
        for (int k = 0; k < this.mSize; k++) {
            if (this.mValues[k] != DELETED) {
                this.mKeys[o] = this.mKeys[k];
                this.mValues[o] = this.mValues[k];
                o++;
            }
        }
        for (int k = o; k < this.mSize; k++) {
            this.mValues[k] = null;
        }
        this.mSize = o;
        this.mGarbage = false;
    }
}
