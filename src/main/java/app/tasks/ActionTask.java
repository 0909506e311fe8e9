package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityCompat;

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

    public ActionTask(ActivityResultRegistry registry, int requestCode, Object payload, int kind) {
        this.kind = kind;
        owner = registry;
        code = requestCode;
        this.payload = payload;
    }

    /**
     * Always kind 1; the third argument is kept in code.
     */
    public ActionTask(BottomSheetBehavior behavior, View view, int state) {
        kind = 1;
        owner = behavior;
        payload = view;
        code = state;
    }

    public ActionTask(Object payload, Object owner, int requestCode, int kind) {
        this.kind = kind;
        this.payload = payload;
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
                ((ActivityCompat.OnRequestPermissionsResultCallback) context).onRequestPermissionsResult(this.code, permissions, grantResults);
                break;
            case 1:
                ((BottomSheetBehavior) this.owner).setState(this.code);
                break;
            case 2:
                // The registry delivers the result to its callback if the request was launched,
                // else keeps it as a pending result.
                ((ActivityResultRegistry) this.owner).dispatchResult(this.code, ((ActivityResultContract.SynchronousResult) this.payload).getValue());
                break;
            // Reports RESULT_CANCELED with an intent that carries the send exception under the
            // contract's extra key.
            case 3:
                ((ActivityResultRegistry) this.owner).dispatchResult(this.code, Activity.RESULT_CANCELED, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) this.payload));
                break;
            default:
                ((TextView) this.payload).setTypeface((Typeface) this.owner, this.code);
                break;
        }
    }
}
