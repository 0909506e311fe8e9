// Stand-in for media3's MediaItem (R8 name k0.F_2): id a, local configuration b, live c, metadata d, clipping e, request f; a() is buildUpon.
package k0;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

public class F_2 {
    public final String a;
    public final A_2 b;
    public final z_2 c;
    public final MediaMetadata d;
    public final v_2 e;
    public final B_2 f;

    public F_2(String mediaId, v_2 clipping, A_2 localConfiguration, z_2 liveConfiguration, MediaMetadata metadata, B_2 requestMetadata) {
        this.a = mediaId;
        this.e = clipping;
        this.b = localConfiguration;
        this.c = liveConfiguration;
        this.d = metadata;
        this.f = requestMetadata;
    }

    // buildUpon
    public s_2 a() {
        return new s_2(this);
    }

    /** The same item as a real MediaItem, for the real Player face. */
    public MediaItem toMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setMediaId(this.a);
        if (this.b != null) {
            builder.setUri(this.b.a).setMimeType(this.b.b);
        }
        if (this.c != null) {
            builder.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(this.c.a).setMinOffsetMs(this.c.b).setMaxOffsetMs(this.c.c).build());
        }
        return builder.build();
    }
}
