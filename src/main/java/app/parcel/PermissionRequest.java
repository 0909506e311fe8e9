/*
 * Splits the collected permission names into granted and missing with a self-check, and answers
 * the callback at once when nothing is missing. Otherwise it registers a one-off launcher on the
 * activity's result registry, asks the system for the missing names only, and reports the merged
 * outcome.
 */
package app.parcel;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import permission.PermissionCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for runtime permissions: with(activity).permission(name).request(callback). Already
 * granted permissions answer at once; the others go through the system dialog.
 */
public final class PermissionRequest {

    public final ComponentActivity activity;
    public final ArrayList<String> permissions = new ArrayList<>();

    public PermissionRequest(ComponentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(ComponentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String name) {
        this.permissions.add(name);
        return this;
    }

    public void request(PermissionCallback callback) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> missing = new ArrayList<>();
        for (String name : this.permissions) {
            if (ContextCompat.checkSelfPermission(this.activity, name) == PackageManager.PERMISSION_GRANTED) granted.add(name);
            else missing.add(name);
        }
        if (missing.isEmpty()) {
            callback.onResult(true, granted, missing);
            return;
        }
        // A one-element array lets the lambda reach the launcher it is being assigned to, so the
        // result handler can unregister it after the one answer it needs.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The nanoTime suffix gives each request its own registry key.
        launcher[0] = this.activity.getActivityResultRegistry().register("permission_request_" + System.nanoTime(), new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
            launcher[0].unregister();
            ArrayList<String> denied = new ArrayList<>();
            for (String name : missing) {
                // A name absent from the result map counts as denied; granted keeps the earlier
                // grants and gains the new ones.
                if (Boolean.TRUE.equals(result.get(name))) granted.add(name);
                else denied.add(name);
            }
            // Example: two names, the first already granted and the second refused, give
            // onResult(false, [first], [second]).
            callback.onResult(denied.isEmpty(), granted, denied);
        });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
