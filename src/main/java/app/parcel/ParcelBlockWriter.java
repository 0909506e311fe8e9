/*
 * Reads and writes parcel data as a run of blocks, each headed by an int size and an int field id.
 * Writing goes through startField, which leaves a zero size placeholder and back-fills it when the
 * next field starts. Reading goes through seekField, which skips whole blocks until it reaches the
 * wanted id. createChild gives children that share the parcel and the three caches, with the
 * prefix indented by two spaces.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.channel.Helpers;

import androidx.collection.ArrayMap;

public final class ParcelBlockWriter extends ParcelWriter {
    public final int endPosition;
    /**
     * Parcel position of each written block's size placeholder, keyed by field id.
     */
    public final SparseIntArray entryOffsets = new SparseIntArray();
    public final Parcel parcel;
    public final String prefix;
    /**
     * Id of the block most recently reached by seekField, or -1 before any.
     */
    public int currentKey = -1;
    /**
     * Field whose size is still the placeholder, or -1 before the first startField.
     */
    public int openKey = -1;
    public int readPosition;
    public final int startPosition;

    public ParcelBlockWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelBlockWriter(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.prefix = prefix;
    }

    @Override
    public final ParcelBlockWriter createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        // The child's limit is this writer's read position, or the full end position when nothing
        // has been read yet.
        int limit = this.readPosition;
        if (limit == this.startPosition) {
            limit = this.endPosition;
        }
        String childPrefix = Helpers.finishWithStrings(new StringBuilder(), this.prefix, "  ");
        return new ParcelBlockWriter(parcel, dataPosition, limit, childPrefix, this.readCache, this.writeCache, this.classCache);
    }

    @Override
    public final boolean seekField(int fieldId) {
        // Each pass reads the block header at readPosition, leaving the parcel at that block's
        // payload, and moves readPosition past the block. Ids are compared as decimal strings,
        // e.g. current 9 and wanted 10 stop because "9" sorts after "10".
        while (true) {
            int position = this.readPosition;
            if (position >= this.endPosition) {
                return this.currentKey == fieldId;
            }
            int key = this.currentKey;
            if (key == fieldId) {
                return true;
            }
            if (String.valueOf(key).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int blockStart = this.readPosition;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(blockStart);
            int blockSize = parcel.readInt();
            this.currentKey = parcel.readInt();
            this.readPosition += blockSize;
        }
    }

    @Override
    public final void startField(int fieldId) {
        int previousKey = this.openKey;
        SparseIntArray offsets = this.entryOffsets;
        Parcel parcel = this.parcel;
        // Back-fills the previous block's size as the bytes from its placeholder to the current
        // position, header included, e.g. placeholder at 100 and position 140 writes 40.
        if (previousKey >= 0) {
            int blockStart = offsets.get(previousKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(blockStart);
            parcel.writeInt(dataPosition - blockStart);
            parcel.setDataPosition(dataPosition);
        }
        this.openKey = fieldId;
        offsets.put(fieldId, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
