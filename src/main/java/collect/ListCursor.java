/*
 * Walks an array forwards and backwards with one position that sits between elements; every
 * mutating method throws UnsupportedOperationException.
 */
package collect;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A read-only cursor over the first size slots of an array.
 */
public final class ListCursor<E> implements ListIterator<E> {
    public final Object[] array;
    public final int size;
    /**
     * Index of the next element, from 0 to size; the element before it is at position - 1.
     */
    public int position;

    public ListCursor(Object[] array, int size, int position) {
        this.array = array;
        this.size = size;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        // Slots at or past size are never read, even if the array is longer.
        return this.position < this.size;
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads and then advances, so after next returns array[p], previous returns the same
        // element.
        return (E) this.array[this.position++];
    }

    @Override
    public boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first and then reads, mirroring next.
        return (E) this.array[--this.position];
    }

    @Override
    public int nextIndex() {
        return this.position;
    }

    @Override
    public int previousIndex() {
        return this.position - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(E e) {
        throw new UnsupportedOperationException();
    }
}
