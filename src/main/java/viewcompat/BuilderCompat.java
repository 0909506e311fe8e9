// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (the real interface is private): only the members the app calls.
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

public interface BuilderCompat {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    L.ContentInfoCompat build();
}
