// Stand-in for media3's MediaItem.DrmConfiguration (R8 name k0.x_2): scheme UUID d, license uri e, headers f; a() is buildUpon.
package k0;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class x_2 {
    public final UUID d;
    public final Uri e;
    public final Map f;

    public x_2(w_2 builder) {
        this.d = (UUID) builder.d;
        this.e = (Uri) builder.e;
        this.f = new HashMap(builder.f);
    }

    // from a real DrmConfiguration
    public x_2(MediaItem.DrmConfiguration configuration) {
        this.d = configuration.scheme;
        this.e = configuration.licenseUri;
        this.f = new HashMap(configuration.licenseRequestHeaders);
    }

    // buildUpon
    public w_2 a() {
        w_2 builder = new w_2();
        builder.d = this.d;
        builder.e = this.e;
        builder.f = new HashMap(this.f);
        return builder;
    }
}
