// Stand-in for Guava's Joiner (R8 name B1.G, merged with an int kind): only the members the app calls; hands on to the real Joiner.
package B1;

import com.google.common.base.Joiner;

public class G {
    public final int kind;
    public final String separator;

    public G(String separator, int kind) {
        this.kind = kind;
        this.separator = separator;
    }

    // join
    public String g(Iterable<?> parts) {
        return Joiner.on(this.separator).join(parts);
    }
}
