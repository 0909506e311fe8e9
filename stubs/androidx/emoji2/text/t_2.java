// Stand-in for emoji2's TypefaceEmojiRasterizer (R8 name t_2): one emoji of a metadata repo by index.
package androidx.emoji2.text;

import app.core.StateHolder;
import metadata.MetadataList;

public class t_2 {

    public final StateHolder repo;
    public final int index;

    public t_2(StateHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** getMetadataItem: the item table (field 6 of the list is the item vector). */
    public MetadataList c() {
        return ((MetadataList) this.repo.primary).table(6, this.index);
    }

    /** getCodepointsLength (field 16 of an item). */
    public int b() {
        return c().vectorLength(16);
    }

    /** getCodepointAt */
    public int a(int index) {
        MetadataList item = c();
        return item.buffer.getInt(item.vectorStart(16) + index * 4);
    }
}
