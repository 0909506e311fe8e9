// Stand-in for emoji2's flatbuffer tables (MetadataList and MetadataItem share the Table form): a table at a position in a buffer.
package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MetadataList {

    public final ByteBuffer buffer;
    public final int position;

    public MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The root table of a metadata buffer. */
    public static MetadataList getRoot(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return new MetadataList(buffer, buffer.getInt(buffer.position()) + buffer.position());
    }

    /** Offset of a field from the table start, 0 when the field is absent. */
    public int offset(int vtableOffset) {
        int vtable = this.position - this.buffer.getInt(this.position);
        return vtableOffset < this.buffer.getShort(vtable) ? this.buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** Length of the vector field at vtableOffset, 0 when absent. */
    public int vectorLength(int vtableOffset) {
        int o = offset(vtableOffset);
        if (o == 0) return 0;
        int at = o + this.position;
        return this.buffer.getInt(at + this.buffer.getInt(at));
    }

    /** Start of the elements of the vector field at vtableOffset (present). */
    public int vectorStart(int vtableOffset) {
        int at = offset(vtableOffset) + this.position;
        return at + this.buffer.getInt(at) + 4;
    }

    /** The table at index of the table vector at vtableOffset. */
    public MetadataList table(int vtableOffset, int index) {
        int at = vectorStart(vtableOffset) + index * 4;
        return new MetadataList(this.buffer, at + this.buffer.getInt(at));
    }
}
