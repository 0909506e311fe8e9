// Stand-in for media3's MediaLibraryInfo (R8 name k0.G): the registered module names a and their joined text b.
package k0;

import java.util.HashSet;

public final class G {
    public static final HashSet a = new HashSet();
    public static String b = "media3.common";
}
