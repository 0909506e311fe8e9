// Stand-in for media3's DefaultExtractorInput (R8 name T0.l_2): hands on to the real DefaultExtractorInput; m is the read position.
package T0;

import androidx.media3.common.DataReader;
import androidx.media3.extractor.DefaultExtractorInput;

import java.io.IOException;

public class l_2 implements p {
    public final DefaultExtractorInput input;
    // position
    public long m;

    public l_2(DataReader dataReader, long position, long length) {
        this.input = new DefaultExtractorInput(dataReader, position, length);
        this.m = position;
    }

    @Override
    public long getPosition() {
        return this.input.getPosition();
    }

    @Override
    public long y() {
        return this.input.getPeekPosition();
    }

    @Override
    public long getLength() {
        return this.input.getLength();
    }

    @Override
    public void A(byte[] target, int offset, int length) throws IOException {
        this.input.peekFully(target, offset, length);
    }

    @Override
    public void n() {
        this.input.resetPeekPosition();
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        int read = this.input.read(target, offset, length);
        this.m = this.input.getPosition();
        return read;
    }

    @Override
    public void B(int length) throws IOException {
        this.input.skipFully(length);
        this.m = this.input.getPosition();
    }

    @Override
    public void o(int length) throws IOException {
        this.input.advancePeekPosition(length);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        this.input.readFully(target, offset, length);
        this.m = this.input.getPosition();
    }

    @Override
    public boolean h(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return this.input.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean w(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        boolean read = this.input.readFully(target, offset, length, allowEndOfInput);
        this.m = this.input.getPosition();
        return read;
    }
}
