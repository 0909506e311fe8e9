package com.tornerix.android.tv.ui.dialog;

/**
 * State of a dialog that outlives it: dismissed once it is gone (callbacks then leave the views
 * alone), submitting while a request runs.
 */
public final class DismissFlag {
    public boolean dismissed;
    public boolean submitting;
}
