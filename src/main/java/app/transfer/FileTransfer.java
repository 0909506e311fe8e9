package app.transfer;

import java.io.File;

import app.media.codec.ProxyDispatcher;

/**
 * A file picked for import and the listener that takes it.
 */
public final class FileTransfer {
    public final File file;
    public final ProxyDispatcher listener;

    public FileTransfer(File file, ProxyDispatcher listener) {
        this.file = file;
        this.listener = listener;
    }
}
