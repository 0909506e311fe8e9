package app.vstc;

import app.device.DeviceEntry;

/**
 * A snapshot of the native VSTC session: its handle, the device it serves and the switch in
 * progress. A new switch is a new state; commit marks it committed.
 */
public class VstcState {
    public long handle;
    public DeviceEntry device;
    public boolean prepared;
    public boolean committed;
    public String deviceKey;
    public String pendingId;
}
