/*
 * Collects metadata entries in a plain Bundle. build turns them into a MediaMetadataCompat by
 * writing the bundle to a Parcel and reading it back through the class's CREATOR. The bundle must
 * therefore hold only values a Parcel can carry.
 */
package app.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Media-session metadata values gathered in a Bundle (the kind 18 form VideoPlayer builds), as
 * MediaMetadataCompat.Builder does.
 */
public final class MetadataBuilder {

    // Value type of the keys VideoPlayer puts: 0 long, 1 text, 2 bitmap.
    public static final Map KEY_TYPES = new HashMap();

    static {
        KEY_TYPES.put("android.media.metadata.TITLE", 1);
        KEY_TYPES.put("android.media.metadata.ARTIST", 1);
        KEY_TYPES.put("android.media.metadata.ART_URI", 1);
        KEY_TYPES.put("android.media.metadata.ALBUM_ART_URI", 1);
        KEY_TYPES.put("android.media.metadata.DISPLAY_ICON_URI", 1);
        KEY_TYPES.put("android.media.metadata.DURATION", 0);
        KEY_TYPES.put("android.media.metadata.ART", 2);
    }

    public final int kind;
    public final Bundle bundle = new Bundle();

    public MetadataBuilder(int kind) {
        this.kind = kind;
    }

    public void putString(String key, String value) {
        // Strings are stored as CharSequence values.
        this.bundle.putCharSequence(key, value);
    }

    public void putBitmap(String key, Bitmap value) {
        this.bundle.putParcelable(key, value);
    }

    public MediaMetadataCompat build() {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(this.bundle);
        // Without rewinding to 0, createFromParcel would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        MediaMetadataCompat metadata = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the metadata has been read from it.
        parcel.recycle();
        return metadata;
    }
}
