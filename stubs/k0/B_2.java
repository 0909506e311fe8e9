// Stand-in for media3's MediaItem.RequestMetadata (R8 name k0.B_2): media uri a and extras b, built from a pair holder; c is EMPTY.
package k0;

import android.net.Uri;
import android.os.Bundle;

import app.live.callback.HistoryHelper;

public class B_2 {
    public static final B_2 c = new B_2(null, null);
    public final Uri a;
    public final Bundle b;

    public B_2(Uri mediaUri, Bundle extras) {
        this.a = mediaUri;
        this.b = extras;
    }

    // RequestMetadata.Builder (first = media uri, second = extras) built
    public B_2(HistoryHelper builder) {
        this((Uri) builder.first, (Bundle) builder.second);
    }
}
