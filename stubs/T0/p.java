// Stand-in for media3's ExtractorInput (R8 name T0.p): only the members the app calls or overrides.
package T0;

import java.io.IOException;

public interface p {
    long getPosition();

    // getPeekPosition
    long y();

    long getLength();

    // peekFully
    void A(byte[] target, int offset, int length) throws IOException;

    // resetPeekPosition
    void n();

    int read(byte[] target, int offset, int length) throws IOException;

    // skipFully
    void B(int length) throws IOException;

    // advancePeekPosition
    void o(int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    // peekFully with allowEndOfInput
    boolean h(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    // readFully with allowEndOfInput
    boolean w(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
