package permission;

import java.util.ArrayList;

/**
 * Answer of a PermissionRequest: whether all were granted, and which were and were not.
 */
public interface PermissionCallback {
    void onResult(boolean granted, ArrayList grantedList, ArrayList deniedList);
}
