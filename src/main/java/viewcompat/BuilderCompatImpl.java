// Stand-in for androidx.core's ContentInfoCompat.BuilderCompatImpl and CompatImpl (both private): the content of a receive below API 31.
package viewcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Keeps clip, source, flags, link URI and extras in plain public fields, and build hands this same
 * object to L.ContentInfoCompat, so the built content reads these fields through L.Compat.
 */
public final class BuilderCompatImpl implements BuilderCompat, L.Compat {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public L.ContentInfoCompat build() {
        return new L.ContentInfoCompat(this);
    }

    @Override
    public int getFlags() {
        return this.flags;
    }

    @Override
    public ClipData getClip() {
        return this.clip;
    }

    @Override
    public int getSource() {
        return this.source;
    }

    /**
     * With no platform object, ViewCompat.performReceiveContent skips the API 31 path for this
     * content and inserts the clip's text itself.
     */
    @Override
    public ContentInfo getWrapped() {
        return null;
    }
}
