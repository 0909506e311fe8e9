package callback;

import java.io.File;

/**
 * Told when a picked local file has been imported.
 */
public interface ImportCallback {
    void onFileImported(File file);
}
