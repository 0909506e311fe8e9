// Stand-in for Guava's ImmutableList (R8 name c4.J_2): only the members the app calls; hands on to the real ImmutableList.
package c4;

import com.google.common.collect.ImmutableList;

import java.util.AbstractList;
import java.util.Collection;

public class J_2<E> extends AbstractList<E> {
    // listIterator
    @Override
    public a_2<E> listIterator(int index) {
        return new a_2<>(this.list.listIterator(index));
    }

    public final ImmutableList<E> list;

    J_2(ImmutableList<E> list) {
        this.list = list;
    }

    // of()
    public static <E> h0_2<E> m() {
        return new h0_2<>(ImmutableList.of());
    }

    // of(element)
    public static <E> h0_2<E> o(E element) {
        return new h0_2<>(ImmutableList.of(element));
    }

    // copyOf
    public static <E> J_2<E> j(Collection<? extends E> elements) {
        return new h0_2<>(ImmutableList.copyOf(elements));
    }

    @Override
    public E get(int index) {
        return this.list.get(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }
}
