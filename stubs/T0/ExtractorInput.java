// Stand-in for media3's ExtractorInput: only the members the app calls or overrides.
package T0;

import java.io.IOException;

/**
 * Lacks media3's skip, peek, setRetryPosition and skipFully/advancePeekPosition allowEndOfInput
 * forms.
 */
public interface ExtractorInput {
    long getPosition();

    long getPeekPosition();

    long getLength();

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void resetPeekPosition();

    int read(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    void advancePeekPosition(int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
