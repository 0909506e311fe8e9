/*
 * A click listener whose action depends on kind. Kind 13 reloads the plans through the owner's
 * dialog; any other kind does nothing.
 */
package retry;

import android.view.View;

import com.tornerix.android.tv.ui.dialog.PaymentCallback;

/**
 * Retry button. Kind 13: the membership plans are loaded again.
 */
public final class RetryAction implements View.OnClickListener {

    public final int kind;
    public final Object owner;

    public RetryAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The owner must be a PaymentCallback for this kind, or the cast throws.
            case 13:
                ((PaymentCallback) this.owner).dialog.loadPlans();
                return;
            default:
                return;
        }
    }
}
