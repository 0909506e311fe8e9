package holder;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Holds one value: a view of a binding, or (built from a clip) the platform content builder.
 */
public final class Holder implements viewcompat.ContentBuilder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }

    public Holder(ClipData clip, int source) {
        this.value = A0.H_2.k(clip, source);
    }

    @Override
    public void setLinkUri(Uri uri) {
        A0.H_2.x((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public void setExtras(Bundle extras) {
        A0.H_2.y((ContentInfo.Builder) this.value, extras);
    }

    @Override
    public L.f_2 build() {
        return new L.f_2(new app.wrapper.Wrapper(((ContentInfo.Builder) this.value).build()));
    }
}
