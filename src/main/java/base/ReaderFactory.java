// Stand-in for media3's DefaultTsPayloadReaderFactory (R8 name base.ReaderFactory): hands on to the real factory.
package base;

import android.util.SparseArray;

import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.TsPayloadReader;

public final class ReaderFactory implements TsPayloadReader.Factory {

    public final DefaultTsPayloadReaderFactory delegate;

    public ReaderFactory(int flags) {
        this.delegate = new DefaultTsPayloadReaderFactory(flags);
    }

    @Override
    public SparseArray<TsPayloadReader> createInitialPayloadReaders() {
        return this.delegate.createInitialPayloadReaders();
    }

    @Override
    public TsPayloadReader createPayloadReader(int streamType, TsPayloadReader.EsInfo esInfo) {
        return this.delegate.createPayloadReader(streamType, esInfo);
    }
}
