/*
 * Appends non-null elements into an array that grows through CollectionBuilder.expandedCapacity.
 * build copies exactly size slots, so the frozen list never shares the builder's array.
 */
package collect;

import java.util.Arrays;

/**
 * Collects elements in order and freezes them into a FrozenList.
 */
public final class ListBuilder {
    public Object[] contents;
    public int size;

    public ListBuilder() {
        this(4);
    }

    public ListBuilder(int initialCapacity) {
        this.contents = new Object[Checks.checkNonNegative(initialCapacity, "initialCapacity")];
    }

    public ListBuilder add(Object element) {
        if (element == null) {
            throw new NullPointerException("at index " + this.size);
        }
        // Grows only when the array is full; for example, 4 slots holding 4 elements become 7 on
        // the fifth add.
        if (this.size + 1 > this.contents.length) {
            this.contents = Arrays.copyOf(this.contents, CollectionBuilder.expandedCapacity(this.contents.length, this.size + 1));
        }
        this.contents[this.size++] = element;
        return this;
    }

    public FrozenList build() {
        return FrozenList.wrap(this.size, Arrays.copyOf(this.contents, this.size));
    }
}
