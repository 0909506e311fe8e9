// Stand-in for media3's FilterableManifest (R8 name G0.a_2): a copy (a) that keeps only the given stream keys.
package G0;

import java.util.List;

public interface a_2 {
    Object a(List streamKeys);
}
