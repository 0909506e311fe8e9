// Stand-in for media3's DataSpec (R8 name data.DataRequest): only the members the app calls.
package data;

import android.net.Uri;

public final class DataRequest {
    public final Uri uri;

    public DataRequest(Uri uri) {
        this.uri = uri;
    }
}
