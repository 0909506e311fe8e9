// Stand-in for media3's DefaultTsPayloadReaderFactory (R8 name C3.d_2): hands on to the real one.
package C3;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;

public class d_2 {
    public final DefaultTsPayloadReaderFactory factory;

    public d_2(int flags) {
        this.factory = new DefaultTsPayloadReaderFactory(flags);
    }
}
