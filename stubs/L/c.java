// Stand-in for androidx.core's ContentInfoCompat.Compat (R8 name L.c): only the members the app implements.
package L;

import android.content.ClipData;
import android.view.ContentInfo;

public interface c {
    int a();

    ClipData e();

    int getSource();

    ContentInfo o();
}
