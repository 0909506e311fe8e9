// Stand-in for media3's ImageDecoder.Factory: only the members the app implements.
package D3;

import androidx.media3.common.Format;

public interface ImageDecoder {

    interface Factory {
        int supportsFormat(Format format);
    }
}
