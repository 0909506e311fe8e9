// Stand-in for androidx.core's ContentInfoCompat.Compat (the real interface is private): only the members the app implements.
package L;

import android.content.ClipData;
import android.view.ContentInfo;

public interface Compat {
    int getFlags();

    ClipData getClip();

    int getSource();

    ContentInfo getWrapped();
}
