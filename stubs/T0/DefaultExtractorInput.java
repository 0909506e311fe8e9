// Stand-in for media3's DefaultExtractorInput: hands on to the real DefaultExtractorInput; position is the read position.
package T0;

import androidx.media3.common.DataReader;

import java.io.IOException;

/**
 * The position field follows the wrapped input only after read, skipFully and readFully calls made
 * through this wrapper; peek calls and advancePeekPosition leave it as it was.
 */
public class DefaultExtractorInput implements ExtractorInput {
    public final androidx.media3.extractor.DefaultExtractorInput input;
    public long position;

    public DefaultExtractorInput(DataReader dataReader, long position, long length) {
        this.input = new androidx.media3.extractor.DefaultExtractorInput(dataReader, position, length);
        this.position = position;
    }

    @Override
    public long getPosition() {
        return this.input.getPosition();
    }

    @Override
    public long getPeekPosition() {
        return this.input.getPeekPosition();
    }

    @Override
    public long getLength() {
        return this.input.getLength();
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        this.input.peekFully(target, offset, length);
    }

    @Override
    public void resetPeekPosition() {
        this.input.resetPeekPosition();
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int read = this.input.read(target, offset, length);
        this.position = this.input.getPosition();
        return read;
    }

    @Override
    public void skipFully(int length) throws IOException {
        this.input.skipFully(length);
        this.position = this.input.getPosition();
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        this.input.advancePeekPosition(length);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        this.input.readFully(target, offset, length);
        this.position = this.input.getPosition();
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        boolean read = this.input.readFully(target, offset, length, allowEndOfInput);
        this.position = this.input.getPosition();
        return read;
    }
}
