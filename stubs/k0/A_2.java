// Stand-in for media3's MediaItem.LocalConfiguration (R8 name k0.A_2): uri a, mime type b, DRM c, stream keys d, subtitles f, image duration h.
package k0;

import android.net.Uri;

import java.util.List;

public class A_2 {
    public final Uri a;
    public final String b;
    public final x_2 c;
    public final List d;
    public final Object e;
    public final List f;
    public final Object g;
    public final long h;

    public A_2(Uri uri, String mimeType, x_2 drmConfiguration, List streamKeys, Object adsConfiguration, List subtitleConfigurations, Object tag, long imageDurationMs) {
        this.a = uri;
        this.b = mimeType;
        this.c = drmConfiguration;
        this.d = streamKeys;
        this.e = adsConfiguration;
        this.f = subtitleConfigurations;
        this.g = tag;
        this.h = imageDurationMs;
    }
}
