package app.parcel;

import q.e_2;

/**
 * Base of the parcel block writers: the read, write and class caches a writer shares with the
 * children it creates, and the field calls each kind of writer implements.
 */
public abstract class ParcelWriter {
    public final e_2 readCache;
    public final e_2 writeCache;
    public final e_2 classCache;

    public ParcelWriter(e_2 readCache, e_2 writeCache, e_2 classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract ParcelWriter createChild();

    public abstract boolean seekField(int fieldId);

    public abstract void startField(int fieldId);
}
