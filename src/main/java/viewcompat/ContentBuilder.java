// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (R8 name viewcompat.ContentBuilder): only the members the app calls.
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    L.f_2 build();
}
