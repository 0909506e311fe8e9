package collect;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * An unchangeable list over the first size slots of an array.
 */
public final class FrozenList<E> extends AbstractList<E> implements FrozenCollection<E>, RandomAccess {
    public static final FrozenList EMPTY = new FrozenList(new Object[0], 0);
    public static final ListCursor EMPTY_CURSOR = new ListCursor(new Object[0], 0, 0);

    public final Object[] array;
    public final int size;

    public FrozenList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    /**
     * The array is used as is, not copied; the caller hands it over.
     */
    public static FrozenList wrap(int size, Object[] array) {
        return size == 0 ? EMPTY : new FrozenList(array, size);
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
        }
        return (E) this.array[index];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public ListCursor listIterator(int index) {
        return new ListCursor(this.array, this.size, index);
    }
}
