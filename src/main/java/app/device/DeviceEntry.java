package app.device;

/**
 * A device of the live worker, identified by key.
 */
public final class DeviceEntry {
    public final String key;

    public DeviceEntry(String key) {
        this.key = key == null ? "" : key;
    }
}
