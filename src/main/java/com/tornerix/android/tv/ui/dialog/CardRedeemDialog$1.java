package com.tornerix.android.tv.ui.dialog;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.auth.AuthManager;

/**
 * Lifecycle observer that rechecks membership when the app returns after being stopped while the
 * redeem dialog was shown.
 */
class RedeemLifecycleObserver implements DefaultLifecycleObserver {
    public final CardRedeemDialog owner;


    public RedeemLifecycleObserver(CardRedeemDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // After destroy, onStart no longer does anything.
        this.owner.shown = false;
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        // Runs only after a stop that happened while shown, and only if the dialog is still
        // visible.
        if (this.owner.released && this.owner.shown && this.owner.dialog.isShowing()) {
            // Cleared first so the recheck happens once per stop/start pair.
            this.owner.released = false;
            if (AuthManager.isMemberNow()) {
                this.owner.showRedeemed();
            } else {
                this.owner.setLoading(false);
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        // Set only if the dialog was shown at the time of the stop.
        this.owner.released = this.owner.shown;
    }
}
