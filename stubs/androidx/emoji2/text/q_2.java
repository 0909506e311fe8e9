// Stand-in for emoji2's MetadataRepo.Node (R8 name q_2): the codepoint trie of the emoji metadata.
package androidx.emoji2.text;

import android.util.SparseArray;

public class q_2 {

    public final SparseArray<q_2> children;
    public t_2 data;

    public q_2() {
        this(1);
    }

    public q_2(int defaultChildrenSize) {
        this.children = new SparseArray<>(defaultChildrenSize);
    }

    public q_2 get(int key) {
        return this.children.get(key);
    }

    /** put: adds the emoji's codepoints start..end below this node. */
    public void a(t_2 data, int start, int end) {
        q_2 node = get(data.a(start));
        if (node == null) {
            node = new q_2();
            this.children.put(data.a(start), node);
        }
        if (end > start) {
            node.a(data, start + 1, end);
        } else {
            node.data = data;
        }
    }
}
