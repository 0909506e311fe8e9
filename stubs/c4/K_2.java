// Stand-in for Guava's ImmutableListMultimap.Builder (R8 name c4.K_2): only the members the app calls; hands on to the real Guava builder.
package c4;

import com.google.common.collect.ImmutableListMultimap;

public class K_2 {
    public final ImmutableListMultimap.Builder<String, String> builder = ImmutableListMultimap.builder();

    public K_2(int expectedKeys) {
    }

    // put
    public K_2 D(String key, String value) {
        this.builder.put(key, value);
        return this;
    }

    public ImmutableListMultimap<String, String> build() {
        return this.builder.build();
    }
}
