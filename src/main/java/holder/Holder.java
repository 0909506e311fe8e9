package holder;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Holds one value: a view of a binding, or (built from a clip) the platform content builder.
 */
public final class Holder implements viewcompat.BuilderCompat {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }

    public Holder(ClipData clip, int source) {
        this.value = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.value).setLinkUri(uri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) this.value).setExtras(extras);
    }

    @Override
    public L.ContentInfoCompat build() {
        return new L.ContentInfoCompat(new app.wrapper.Wrapper(((ContentInfo.Builder) this.value).build()));
    }
}
