// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (the real interface is private): only the members the app implements.
package L;

import android.net.Uri;
import android.os.Bundle;

public interface BuilderCompat {
    ContentInfoCompat build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);

    void setFlags(int flags);
}
