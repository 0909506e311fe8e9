// Stand-in for Guava's RegularImmutableList (R8 name c4.h0_2), the list ImmutableList's factories return.
package c4;

import com.google.common.collect.ImmutableList;

public class h0_2<E> extends J_2<E> {
    // EMPTY
    public static final h0_2 n = new h0_2(ImmutableList.of());
    // size
    public final int m;

    h0_2(ImmutableList<E> list) {
        super(list);
        this.m = list.size();
    }
}
