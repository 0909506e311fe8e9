// Stand-in for media3's SessionDescription (R8 name H0.E_2): the session attributes a, the media descriptions b (H0.c) and the session fields by type.
package H0;

import java.util.HashMap;
import java.util.LinkedHashMap;
import com.google.common.collect.ImmutableList;

public class E_2 {
    public final HashMap<String, String> a;
    public final ImmutableList b;
    public final LinkedHashMap<String, String> fields;

    public E_2(HashMap<String, String> attributes, ImmutableList mediaDescriptions, LinkedHashMap<String, String> fields) {
        this.a = attributes;
        this.b = mediaDescriptions;
        this.fields = fields;
    }
}
