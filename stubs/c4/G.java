// Stand-in for Guava's ImmutableList.Builder (R8 name c4.G): only the members the app calls; hands on to the real builder.
package c4;

import com.google.common.collect.ImmutableList;

public class G<E> {
    public final ImmutableList.Builder<E> builder = ImmutableList.builder();

    // add
    public G<E> c(E element) {
        this.builder.add(element);
        return this;
    }

    // build
    public h0_2<E> h() {
        return new h0_2<>(this.builder.build());
    }
}
