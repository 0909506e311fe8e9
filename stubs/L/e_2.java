// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat (R8 name L.e_2): only the members the app implements.
package L;

import android.net.Uri;
import android.os.Bundle;

public interface e_2 {
    f_2 g();

    void j(Bundle extras);

    void p(Uri linkUri);

    void t(int flags);
}
