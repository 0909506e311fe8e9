// Stand-in for media3's Metadata (R8 name k0.K_2): the entries a.
package k0;

import java.util.List;

public class K_2 {
    public final List a;

    public K_2(List entries) {
        this.a = entries;
    }
}
