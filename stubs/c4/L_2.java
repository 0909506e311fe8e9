// Stand-in for Guava's ImmutableListMultimap (R8 name c4.L_2): only the members the app calls; hands on to the real multimap.
package c4;

import com.google.common.collect.ImmutableListMultimap;

import java.util.Iterator;

public class L_2 {
    public final ImmutableListMultimap<String, String> map;

    public L_2(ImmutableListMultimap<String, String> map) {
        this.map = map;
    }

    // get
    public J_2<String> g(String key) {
        return J_2.j(this.map.get(key));
    }

    // keySet
    public Keys h() {
        return new Keys(this);
    }

    /** The key set (ImmutableSet): g_3 = iterator. */
    public static final class Keys {
        public final L_2 owner;

        Keys(L_2 owner) {
            this.owner = owner;
        }

        public Iterator<String> g_3() {
            return this.owner.map.keySet().iterator();
        }
    }
}
