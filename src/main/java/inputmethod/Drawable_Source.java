package inputmethod;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content an input method commits: its URI, description and optional link.
 */
public interface Drawable_Source {
    Object getInputContentInfo();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();
}
