/*
 * Writes a data object to a file using Options and reports success as a boolean.
 */
package app.codec;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object data, File file, Options options);
}
