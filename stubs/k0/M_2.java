// Stand-in for media3's ParserException (R8 name k0.M_2): a real ParserException with the factory the app calls.
package k0;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

public class M_2 extends ParserException {

    public M_2(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause, contentIsMalformed, dataType);
    }

    // createForMalformedManifest
    public static M_2 b(String message, Throwable cause) {
        return new M_2(message, cause, true, C.DATA_TYPE_MANIFEST);
    }
}
