// Stand-in for media3's MediaItem.DrmConfiguration.Builder (R8 name k0.w_2): scheme UUID d, license uri e, request headers f.
package k0;

import java.util.HashMap;
import java.util.Map;

public class w_2 {
    public Object d;
    public Object e;
    public Map f = new HashMap();
}
