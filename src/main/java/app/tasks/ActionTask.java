package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.event.ResultValue;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runs one of several actions chosen by kind; owner, code and payload are read differently per
 * kind. Any kind above 3 sets the payload TextView's typeface from owner, with code as the style.
 */
final public class ActionTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final int code;
    public final Object payload;

    public ActionTask(androidx.activity.g registry, int requestCode, Object target, int kind) {
        this.kind = kind;
        owner = registry;
        code = requestCode;
        payload = target;
    }

    /**
     * Always kind 1; the third argument is kept in code.
     */
    public ActionTask(BottomSheetBehavior behavior, View view, int transient_) {
        kind = 1;
        owner = behavior;
        payload = view;
        code = transient_;
    }

    public ActionTask(Object target, Object owner, int requestCode, int kind) {
        this.kind = kind;
        this.payload = target;
        this.owner = owner;
        this.code = requestCode;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String[] permissions = (String[]) this.payload;
                // Reports the current grant state of each permission to the activity callback, in
                // request order. Nothing is asked of the user. An empty array gives an empty
                // result.
                int[] grantResults = new int[permissions.length];
                Context context = (Activity) this.owner;
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                int permissionCount = permissions.length;
                for (int i = 0; i < permissionCount; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((PermissionResultCallback) context).onRequestPermissionsResult(this.code, permissions, grantResults);
                break;
            case 1:
                ((BottomSheetBehavior) this.owner).K((View) this.payload, this.code, false);
                break;
            case 2:
                Object result = ((ResultValue) this.payload).value;
                androidx.activity.result.g registry = (androidx.activity.g) this.owner;
                int requestCode = this.code;
                String activityResultKey = (String) registry.a.get(requestCode);
                // With no key for this request code, the result is dropped.
                if (activityResultKey == null) {
                    return;
                }
                androidx.activity.result.e_2 activityResultEntry = (androidx.activity.result.e_2) registry.e.get(activityResultKey);
                if (activityResultEntry != null) {
                    androidx.activity.result.b_2 activityResultContract = activityResultEntry.a;
                    if (activityResultContract != null) {
                        // With a callback present, the result is delivered only if the key could
                        // be removed from d; otherwise it is dropped.
                        if (registry.d.remove(activityResultKey)) {
                            activityResultContract.a(result);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                // With no callback, the result is kept in f under the key and the key is removed
                // from g.
                registry.g.remove(activityResultKey);
                registry.f.put(activityResultKey, result);
                break;
            // Reports result code 0 with an intent that carries the send exception under the
            // contract's extra key.
            case 3:
                ((androidx.activity.g) this.owner).a(this.code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.payload));
                break;
            default:
                ((TextView) this.payload).setTypeface((Typeface) this.owner, this.code);
                break;
        }
    }
}
