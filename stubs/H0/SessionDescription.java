// Stand-in for media3's SessionDescription: the session attributes, the media descriptions and the session fields by type.
package H0;

import java.util.HashMap;
import java.util.LinkedHashMap;
import com.google.common.collect.ImmutableList;

public class SessionDescription {
    public final HashMap<String, String> attributes;
    public final ImmutableList mediaDescriptionList;
    public final LinkedHashMap<String, String> fields;

    public SessionDescription(HashMap<String, String> attributes, ImmutableList mediaDescriptionList, LinkedHashMap<String, String> fields) {
        this.attributes = attributes;
        this.mediaDescriptionList = mediaDescriptionList;
        this.fields = fields;
    }
}
