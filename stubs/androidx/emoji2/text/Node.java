// Stand-in for emoji2's MetadataRepo.Node (package-private): the codepoint trie of the emoji metadata.
package androidx.emoji2.text;

import android.util.SparseArray;

public class Node {

    public final SparseArray<Node> mChildren;
    public t_2 mData;

    public Node() {
        this(1);
    }

    public Node(int defaultChildrenSize) {
        this.mChildren = new SparseArray<>(defaultChildrenSize);
    }

    public Node get(int key) {
        return this.mChildren.get(key);
    }

    /** Adds the emoji's codepoints start..end below this node. */
    public void put(t_2 data, int start, int end) {
        Node node = get(data.getCodepointAt(start));
        if (node == null) {
            node = new Node();
            this.mChildren.put(data.getCodepointAt(start), node);
        }
        if (end > start) {
            node.put(data, start + 1, end);
        } else {
            node.mData = data;
        }
    }
}
