// Stand-in for androidx.core's ContentInfoCompat.BuilderCompatImpl and CompatImpl (R8 name viewcompat.ContentBuilderCompat): the content of a receive below API 31.
package viewcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentBuilderCompat implements ContentBuilder, L.c {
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
    public L.f_2 build() {
        return new L.f_2(this);
    }

    @Override
    public int a() {
        return this.flags;
    }

    @Override
    public ClipData e() {
        return this.clip;
    }

    @Override
    public int getSource() {
        return this.source;
    }

    @Override
    public ContentInfo o() {
        return null;
    }
}
