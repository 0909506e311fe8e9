package app.scan;

import java.util.List;

/**
 * Receives, on the main thread, the devices a LAN scan found.
 */
public interface ScanTask {

    void onScanned(List<?> devices);
}
