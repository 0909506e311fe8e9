package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An ArrayMap that keeps its hash code until the contents change, since option maps are hashed
 * on every cache lookup.
 */
public final class HashCachingArrayMap extends ArrayMap {
    private int hashCode;

    @Override
    public void clear() {
        this.hashCode = 0;
        super.clear();
    }

    @Override
    public Object setValueAt(int index, Object value) {
        this.hashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        this.hashCode = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap map) {
        this.hashCode = 0;
        super.putAll(map);
    }

    @Override
    public Object removeAt(int index) {
        this.hashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public int hashCode() {
        if (this.hashCode == 0) {
            this.hashCode = super.hashCode();
        }
        return this.hashCode;
    }
}
