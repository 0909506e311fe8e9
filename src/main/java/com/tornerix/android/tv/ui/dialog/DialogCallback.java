/*
 * Interface with two callbacks: one receives an Integer index, the other signals cancellation.
 */
package com.tornerix.android.tv.ui.dialog;

public interface DialogCallback {

    void onResult(Integer index);

    void onCancel();
}
