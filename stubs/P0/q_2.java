// Stand-in for media3's ParsingLoadable.Parser (R8 name P0.q_2): parse (r).
package P0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface q_2 {
    Object r(Uri uri, InputStream inputStream) throws IOException;
}
