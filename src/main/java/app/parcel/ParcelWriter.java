package app.parcel;

import androidx.collection.ArrayMap;

/**
 * Base of the parcel block writers: the read, write and class caches a writer shares with the
 * children it creates, and the field calls each kind of writer implements.
 */
public abstract class ParcelWriter {
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap classCache;

    public ParcelWriter(ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract ParcelWriter createChild();

    public abstract boolean seekField(int fieldId);

    public abstract void startField(int fieldId);
}
