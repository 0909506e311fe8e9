// Stand-in for emoji2's TypefaceEmojiRasterizer (R8 name t_2, kept since the real class holds that name in this package): one emoji of a metadata repo by index.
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

    /** The item table (field 6 of the list is the item vector). */
    public MetadataList getMetadataItem() {
        return ((MetadataList) this.repo.primary).table(6, this.index);
    }

    /** The length of the codepoints (field 16 of an item). */
    public int getCodepointsLength() {
        return getMetadataItem().vectorLength(16);
    }

    public int getCodepointAt(int index) {
        MetadataList item = getMetadataItem();
        return item.buffer.getInt(item.vectorStart(16) + index * 4);
    }
}
